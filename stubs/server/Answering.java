package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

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
            // {content: [XSFinishSentenceEntity]}: options of a single choice in answer, the
            // blanks of a passage or sentence in children
            JsonArray content = new JsonArray();
            for (JsonObject q : questions) {
                JsonObject question = new JsonObject();
                question.addProperty("id", str(q, "content_id"));
                question.addProperty("category", String.valueOf(category));
                question.addProperty("qname", str(q, "qname"));
                question.addProperty("pic", str(q, "pic"));
                if (q.has("options")) {
                    question.add("answer", options(str(q, "content_id"), q.getAsJsonArray("options")));
                }
                if (q.has("children")) {
                    JsonArray children = new JsonArray();
                    for (JsonObject c : Routes.objects(q.getAsJsonArray("children"))) {
                        JsonObject child = new JsonObject();
                        child.addProperty("id", str(c, "content_id"));
                        child.addProperty("pid", str(q, "content_id"));
                        child.addProperty("flag", "");
                        child.addProperty("qname", str(c, "qname"));
                        if (c.has("options")) {
                            child.add("answer", options(str(c, "content_id"), c.getAsJsonArray("options")));
                        }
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

    /** Options given as "id. text" (for example "A. is"): {id, q_id, title}. */
    private static JsonArray options(String questionId, JsonArray given) {
        JsonArray options = new JsonArray();
        for (JsonElement e : given) {
            String text = e.getAsString();
            int dot = text.indexOf('.');
            JsonObject option = new JsonObject();
            option.addProperty("id", dot > 0 ? text.substring(0, dot).trim() : text);
            option.addProperty("q_id", questionId);
            option.addProperty("flag", dot > 0 ? text.substring(0, dot).trim() : "");
            option.addProperty("title", dot > 0 ? text.substring(dot + 1).trim() : text);
            options.add(option);
        }
        return options;
    }

    /**
     * Checks an answer given to a question (or blank) of the type, when the question has a key:
     * a dictation against its word, a completion against its key text, a choice against its key
     * option. Sets score (100 or 0) and right (1 or 0) on the answer; others are left as sent.
     */
    static void check(int category, List<JsonObject> questions, String id, JsonElement answer) {
        if (answer == null || !answer.isJsonObject()) {
            return;
        }
        JsonObject given = answer.getAsJsonObject();
        String key = null;
        for (JsonObject q : questions) {
            if (str(q, "content_id").equals(id)) {
                key = isDictation(category) ? str(q, "qname") : q.has("key") ? str(q, "key") : null;
            }
            for (JsonObject c : Routes.objects(q.getAsJsonArray("children"))) {
                if (str(c, "content_id").equals(id) && c.has("key")) {
                    key = str(c, "key");
                }
            }
        }
        if (key == null || !(isDictation(category) || isChoice(category) || isCompletion(category))) {
            return;
        }
        boolean right = isChoice(category)
                ? key.equalsIgnoreCase(str(given, "result").trim())
                : sameText(key, str(given, "result"));
        given.addProperty("score", right ? "100" : "0");
        given.addProperty("right", right ? 1 : 0);
        given.addProperty("key", key);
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
