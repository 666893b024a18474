package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import server.XiaotServer.Request;

import static server.Store.str;

/**
 * The answer details of a question type of a result (api/task/job-detail with detail=1), made
 * from the seed's questions and the answers the student stored: words (1) and sentences (2) with
 * their score and evaluation, a role play (4) section by section, a dictation (20) word by word, a text (3) paragraph by paragraph with each word's score, and the questions
 * with keys (choice, cloze, reading, fill: 18x) with the options, the right one, the student's
 * answer and the explanation. Also the scoring of keyed questions: a picked option is right when
 * it is the one marked is_ok "1" (its id, case ignored), a written answer when it is that option's
 * title as {@link Answering#sameText} compares them (its prompt is the hint shown); each keyed
 * item counts 100 or 0, unanswered ones 0. Open questions (200) come with the text, pictures and recordings given.
 */
final class AnswerDetails {

    private AnswerDetails() {
    }

    /** data of the answer details of the type category (a seed category) from answers. */
    static JsonObject of(JsonObject category, JsonObject answers, Request r) {
        List<JsonObject> questions = Routes.objects(category.getAsJsonArray("content"));
        JsonArray content = new JsonArray();
        switch (Store.num(category, "category")) {
            case 1:
            case 2:
                for (JsonObject q : questions) {
                    JsonObject bean = new JsonObject();
                    bean.addProperty("astring", str(q, "qname"));
                    JsonObject given = given(answers, str(q, "content_id"));
                    if (given != null) {
                        JsonObject answer = new JsonObject();
                        answer.addProperty("score", str(given, "score"));
                        answer.addProperty("quality", str(given, "quality"));
                        bean.add("answer", answer);
                    }
                    content.add(bean);
                }
                break;
            case 3:
                for (JsonObject q : questions) {
                    JsonObject pian = new JsonObject();
                    pian.addProperty("pian_name", str(q, "qname"));
                    JsonArray duan = new JsonArray();
                    for (JsonObject p : Routes.objects(q.getAsJsonArray("duan"))) {
                        duan.add(paragraph(p, answers, r));
                    }
                    pian.add("duan", duan);
                    content.add(pian);
                }
                break;
            case 4:
                // a role play: its sections in the order of their first line, each line with its score and evaluation
                JsonObject sections = new JsonObject();
                for (JsonObject q : questions) {
                    if (!sections.has(str(q, "section"))) {
                        JsonObject section = new JsonObject();
                        section.addProperty("section_name", str(q, "section"));
                        section.add("sentence", new JsonArray());
                        sections.add(str(q, "section"), section);
                    }
                    JsonObject given = given(answers, str(q, "content_id"));
                    JsonObject sentence = new JsonObject();
                    sentence.addProperty("id", str(q, "content_id"));
                    sentence.addProperty("astring", str(q, "qname"));
                    sentence.addProperty("score", given == null ? "0" : str(given, "score"));
                    sentence.addProperty("quality", given == null ? "" : str(given, "quality"));
                    sections.getAsJsonObject(str(q, "section")).getAsJsonArray("sentence").add(sentence);
                }
                JsonObject play = new JsonObject();
                play.add("section", new JsonArray());
                for (String name : sections.keySet()) {
                    play.getAsJsonArray("section").add(sections.get(name));
                }
                content.add(play);
                break;
            case 20:
                // a dictation: each word with what was written and its score
                JsonObject dictation = new JsonObject();
                dictation.add("word", new JsonArray());
                for (JsonObject q : questions) {
                    JsonObject word = new JsonObject();
                    word.addProperty("astring", str(q, "qname"));
                    JsonObject given = given(answers, str(q, "content_id"));
                    if (given != null) {
                        word.add("answer", mine(given, str(given, "score")));
                    }
                    dictation.getAsJsonArray("word").add(word);
                }
                content.add(dictation);
                break;
            case 200:
                // open questions: the question with its tip and picture, and the answer given (its text in result,
                // its pictures and recordings in quality), scored 100 when answered as the type's score counts it
                for (JsonObject q : questions) {
                    JsonObject bean = new JsonObject();
                    bean.addProperty("qname", str(q, "qname"));
                    bean.addProperty("tips", str(q, "tips"));
                    bean.addProperty("pic", Exams.pictureUrl(r, str(q, "pic")));
                    JsonObject given = given(answers, str(q, "content_id"));
                    JsonObject mine = given == null ? new JsonObject() : given.deepCopy();
                    mine.addProperty("score", given == null ? "0" : str(given, "score").isEmpty() ? "100" : str(given, "score"));
                    bean.add("my_answer", mine);
                    content.add(bean);
                }
                break;
            default:
                for (JsonObject q : questions) {
                    content.add(keyed(q, answers));
                }
                break;
        }
        JsonObject data = new JsonObject();
        data.addProperty("category", Store.num(category, "category"));
        data.addProperty("name", str(category, "name"));
        data.add("content", content);
        return data;
    }

    /**
     * A paragraph read aloud: its sentences (as the seed lists them, each with its id), each word
     * scored with its sentence's score; the paragraph's score is the mean of its sentences read, and
     * its evaluation the last one kept.
     */
    private static JsonObject paragraph(JsonObject p, JsonObject answers, Request r) {
        JsonArray sentences = new JsonArray();
        double sum = 0;
        int read = 0;
        String quality = "";
        List<JsonObject> listed = Routes.objects(p.getAsJsonArray("sentence"));
        for (JsonObject s : listed) {
            JsonObject given = given(answers, str(s, "id"));
            int score = given == null ? 0 : (int) Math.round(number(str(given, "score")));
            sum += score;
            read += given == null ? 0 : 1;
            if (given != null && !str(given, "quality").isEmpty()) {
                quality = str(given, "quality");
            }
            JsonArray words = new JsonArray();
            for (String word : str(s, "text").split("[^A-Za-z']+")) {
                if (!word.isEmpty()) {
                    JsonObject w = new JsonObject();
                    w.addProperty("char", word);
                    w.addProperty("score", score);
                    words.add(w);
                }
            }
            // the sound's address under the data address the app puts before it
            String sound = Exams.audioUrl(r, str(s, "sound"));
            JsonObject sentence = new JsonObject();
            sentence.addProperty("text", str(s, "text"));
            sentence.addProperty("sound", sound.startsWith(r.baseUrl()) ? sound.substring(r.baseUrl().length()) : sound);
            sentence.add("snt_details", words);
            sentences.add(sentence);
        }
        JsonObject bean = new JsonObject();
        bean.addProperty("token_id", listed.isEmpty() ? "" : str(listed.get(0), "id"));
        bean.addProperty("score", read == 0 ? 0 : (int) Math.round(sum / read));
        bean.addProperty("quality", quality);
        bean.add("sentence", sentences);
        return bean;
    }

    /** A keyed question (XSAnswerDetailEntity) with the student's answer of it and its children. */
    private static JsonObject keyed(JsonObject q, JsonObject answers) {
        JsonObject bean = new JsonObject();
        bean.addProperty("qname", str(q, "qname"));
        bean.addProperty("pic", str(q, "pic"));
        bean.addProperty("explained", str(q, "explained"));
        bean.add("answer", options(q));
        bean.add("attribute", new JsonArray());
        bean.add("my_answer", mine(given(answers, str(q, "content_id")), null));
        JsonArray children = new JsonArray();
        for (JsonObject child : Routes.objects(q.getAsJsonArray("children"))) {
            JsonObject c = new JsonObject();
            c.addProperty("flag", str(child, "flag"));
            c.addProperty("qname", str(child, "qname"));
            c.addProperty("explained", str(child, "explained"));
            c.add("answer", options(child));
            JsonObject given = given(answers, str(child, "id"));
            c.add("my_answer", mine(given, given == null ? "0" : right(child, given) ? "100" : "0"));
            children.add(c);
        }
        bean.add("children", children);
        return bean;
    }

    private static JsonArray options(JsonObject q) {
        JsonArray options = q.getAsJsonArray("answer");
        return options == null ? new JsonArray() : options.deepCopy();
    }

    private static JsonObject mine(JsonObject given, String score) {
        JsonObject mine = new JsonObject();
        mine.addProperty("result", given == null ? "" : str(given, "result"));
        if (score != null) {
            mine.addProperty("score", score);
        }
        return mine;
    }

    /** The answer stored under id, as an object, or null. */
    private static JsonObject given(JsonObject answers, String id) {
        JsonElement given = answers == null ? null : answers.get(id);
        return given != null && given.isJsonObject() ? given.getAsJsonObject() : null;
    }

    /** Whether the answer given to a keyed item (a question or a child) is its key (its key text, or its is_ok option). */
    static boolean right(JsonObject item, JsonObject given) {
        String result = str(given, "result").trim();
        if (result.isEmpty()) {
            return false;
        }
        if (item.has("key")) {
            return Answering.sameText(str(item, "key"), result);
        }
        for (JsonObject option : Routes.objects(item.getAsJsonArray("answer"))) {
            if (!"1".equals(str(option, "is_ok"))) {
                continue;
            }
            if (result.equalsIgnoreCase(str(option, "id")) || Answering.sameText(str(option, "title"), result)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The score of a type with keyed questions (the mean of its items, 100 right, 0 wrong or not
     * answered), each answered item's stored answer getting its score; fallback when the type has
     * no keyed question.
     */
    static double score(JsonObject category, JsonObject answers, double fallback) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject q : Routes.objects(category == null ? null : category.getAsJsonArray("content"))) {
            List<JsonObject> children = Routes.objects(q.getAsJsonArray("children"));
            if (!children.isEmpty()) {
                items.addAll(children);
            } else if (hasKey(q)) {
                items.add(q);
            }
        }
        if (items.isEmpty()) {
            return fallback;
        }
        double sum = 0;
        for (JsonObject item : items) {
            String id = item.has("content_id") ? str(item, "content_id") : str(item, "id");
            JsonObject given = given(answers, id);
            if (given != null) {
                boolean right = right(item, given);
                given.addProperty("score", right ? "100" : "0");
                sum += right ? 100 : 0;
            }
        }
        return Math.round(sum / items.size() * 10) / 10.0;
    }

    private static boolean hasKey(JsonObject q) {
        for (JsonObject option : Routes.objects(q.getAsJsonArray("answer"))) {
            if ("1".equals(str(option, "is_ok"))) {
                return true;
            }
        }
        return false;
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The phonetic symbols list (data.symbols.example/oral/symbol.json): {"symbol": [...]}, each
     * symbol's "tone:HZ" media made into the address of a tone this server serves.
     */
    static JsonObject symbols(Store store, Request r) {
        JsonArray list = new JsonArray();
        for (JsonObject symbol : Routes.objects(store.list("symbols"))) {
            JsonObject copy = symbol.deepCopy();
            media(copy, r);
            list.add(copy);
        }
        JsonObject root = new JsonObject();
        root.add("symbol", list);
        return root;
    }

    private static void media(JsonObject item, Request r) {
        for (String key : new ArrayList<>(item.keySet())) {
            JsonElement value = item.get(key);
            if (value.isJsonArray()) {
                for (JsonObject child : Routes.objects(value.getAsJsonArray())) {
                    media(child, r);
                }
            } else if (value.isJsonPrimitive() && value.getAsString().startsWith("tone:")) {
                item.addProperty(key, Exams.audioUrl(r, value.getAsString()));
            }
        }
    }
}
