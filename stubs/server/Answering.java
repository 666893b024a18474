package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import server.XiaotServer.Request;

import static server.Store.str;

/**
 * The homework types answered on their own screens (role play 4, dictation 20, choice and cloze
 * 180/182/183, completion 181/184/185, open question 200): the shape each screen reads its
 * questions in, made from the seed's questions, and the checking of the answers given against the
 * keys kept here (the keys never leave the server with the questions).
 */
final class Answering {

    private Answering() {
    }

    static boolean isRolePlay(int category) {
        return category == 4;
    }

    static boolean isDictation(int category) {
        return category == 20;
    }

    static boolean isChoice(int category) {
        return category == 180 || category == 182 || category == 183;
    }

    static boolean isCompletion(int category) {
        return category == 181 || category == 184 || category == 185;
    }

    static boolean isOpenQuestion(int category) {
        return category == 200;
    }

    /**
     * The job detail's data for these types, or null for the others (they keep the generic
     * shape). Sounds named "tone:HZ" become the url of a served tone.
     */
    static JsonObject jobData(Request r, int category, List<JsonObject> questions) {
        JsonObject data = new JsonObject();
        data.addProperty("category", String.valueOf(category));
        if (isDictation(category)) {
            // {content: {word: [{id, astring, sense1, sound_eng_url}]}}
            JsonArray words = new JsonArray();
            for (JsonObject q : questions) {
                JsonObject word = new JsonObject();
                word.addProperty("id", str(q, "content_id"));
                word.addProperty("astring", str(q, "qname"));
                word.addProperty("sense1", str(q, "sense1"));
                word.addProperty("sound_eng_url", Exams.audioUrl(r, str(q, "sound")));
                words.add(word);
            }
            JsonObject content = new JsonObject();
            content.add("word", words);
            data.add("content", content);
        } else if (isRolePlay(category)) {
            // {category, content: [{section: [{section_name, sentence: [{id, role, astring, ...}]}]}]}
            Map<String, JsonArray> sections = new LinkedHashMap<>();
            for (JsonObject q : questions) {
                JsonObject sentence = new JsonObject();
                sentence.addProperty("id", str(q, "content_id"));
                sentence.addProperty("role", str(q, "role"));
                sentence.addProperty("astring", str(q, "qname"));
                sentence.addProperty("evaluation", str(q, "qname"));
                sentence.addProperty("sound_eng_url", Exams.audioUrl(r, str(q, "sound")));
                sections.computeIfAbsent(str(q, "section"), k -> new JsonArray()).add(sentence);
            }
            JsonArray sectionList = new JsonArray();
            for (Map.Entry<String, JsonArray> e : sections.entrySet()) {
                JsonObject section = new JsonObject();
                section.addProperty("section_name", e.getKey());
                section.add("sentence", e.getValue());
                sectionList.add(section);
            }
            JsonObject dialog = new JsonObject();
            dialog.add("section", sectionList);
            JsonArray content = new JsonArray();
            content.add(dialog);
            data.add("content", content);
        } else if (isChoice(category) || isCompletion(category)) {
            // {content: [XSFinishSentenceEntity]}: the options of a choice in answer, the blanks of
            // a passage or sentence in children (a blank to write gets no options: its one option
            // is the key)
            JsonArray content = new JsonArray();
            for (JsonObject q : questions) {
                JsonObject question = new JsonObject();
                question.addProperty("id", str(q, "id"));
                question.addProperty("category", String.valueOf(category));
                question.addProperty("qname", str(q, "qname"));
                question.addProperty("pic", str(q, "pic"));
                question.add("answer", options(category, q));
                if (q.has("children")) {
                    JsonArray children = new JsonArray();
                    for (JsonObject c : Routes.objects(q.getAsJsonArray("children"))) {
                        JsonObject child = new JsonObject();
                        child.addProperty("id", str(c, "id"));
                        child.addProperty("pid", str(q, "id"));
                        child.addProperty("flag", str(c, "flag"));
                        child.addProperty("qname", str(c, "qname"));
                        child.add("answer", options(category, c));
                        children.add(child);
                    }
                    question.add("children", children);
                }
                content.add(question);
            }
            data.add("content", content);
        } else if (isOpenQuestion(category)) {
            // {category, content: [question][part][clip]}: one part per question, its clips
            JsonArray content = new JsonArray();
            for (JsonObject q : questions) {
                JsonObject clip = new JsonObject();
                clip.addProperty("id", str(q, "content_id"));
                clip.addProperty("qname", str(q, "qname"));
                clip.addProperty("tips", str(q, "tips"));
                clip.addProperty("pic", Exams.pictureUrl(r, str(q, "pic")));
                clip.addProperty("answer_type", str(q, "answer_type"));
                clip.addProperty("audio_url", Exams.audioUrl(r, str(q, "sound")));
                clip.addProperty("playnumber", "1");
                clip.addProperty("answer_time", str(q, "answer_time"));
                JsonArray clips = new JsonArray();
                clips.add(clip);
                JsonArray parts = new JsonArray();
                parts.add(clips);
                content.add(parts);
            }
            data.add("content", content);
        } else {
            return null;
        }
        return data;
    }

    /** The options of a choice question or blank as the screens read them, {id, q_id, flag, title}: no key. */
    private static JsonArray options(int category, JsonObject item) {
        JsonArray options = new JsonArray();
        List<JsonObject> keyed = isChoice(category) ? Routes.objects(item.getAsJsonArray("answer")) : new ArrayList<>();
        for (JsonObject given : keyed) {
            JsonObject option = new JsonObject();
            option.addProperty("id", str(given, "id"));
            option.addProperty("q_id", str(item, "id"));
            option.addProperty("flag", str(given, "flag"));
            option.addProperty("title", str(given, "title"));
            options.add(option);
        }
        return options;
    }

    /**
     * Checks an answer given to a question (or blank) of the type, when the question has a key:
     * a dictation against its word, a choice or completion against the option marked is_ok "1"
     * ({@link AnswerDetails#right}). Sets score (100 or 0) and right (1 or 0) on the answer; others
     * are left as sent.
     */
    static void check(int category, List<JsonObject> questions, String id, JsonElement answer) {
        if (answer == null || !answer.isJsonObject()) {
            return;
        }
        JsonObject given = answer.getAsJsonObject();
        Boolean right = null;
        for (JsonObject q : questions) {
            if (isDictation(category) && str(q, "content_id").equals(id)) {
                right = sameText(str(q, "qname"), str(given, "result"));
            }
            if (!isChoice(category) && !isCompletion(category)) {
                continue;
            }
            List<JsonObject> items = new ArrayList<>(Routes.objects(q.getAsJsonArray("children")));
            items.add(q);
            for (JsonObject item : items) {
                if (str(item, "id").equals(id) && !Routes.objects(item.getAsJsonArray("answer")).isEmpty()) {
                    right = AnswerDetails.right(item, given);
                }
            }
        }
        if (right == null) {
            return;
        }
        given.addProperty("score", right ? "100" : "0");
        given.addProperty("right", right ? 1 : 0);
    }

    /**
     * A written answer matches its key when they are equal ignoring case, the spaces around and
     * between words (runs count as one), and the punctuation . , ! ? ; : (so "I'm" still differs
     * from "Im"); curly apostrophes count as straight ones.
     */
    static boolean sameText(String key, String given) {
        return !normal(given).isEmpty() && normal(key).equals(normal(given));
    }

    private static String normal(String text) {
        return text.replace('\u2019', '\'').replaceAll("[.,!?;:\u3002\uff0c\uff01\uff1f]", " ")
                .trim().replaceAll("\\s+", " ").toLowerCase(Locale.ROOT);
    }
}
