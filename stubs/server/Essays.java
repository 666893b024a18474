package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import server.XiaotServer.Reply;
import server.XiaotServer.Request;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static server.Store.str;

/**
 * The two outside services of the composition screens, answered in their own shapes: the OCR
 * service of ocr.example (a JSON array of pages, each with data.block[].line[].word[].content)
 * and the essay-evaluation service of api.eval-service.example ({"errId", "response"}), whose
 * authorize call hands out a warrant that its evaluate calls need. The evaluation marks the
 * words it can't find in the word list it ships (server/words.txt, with the regular endings of
 * its words), and the small letter that starts a sentence, and scores
 * the essay from its length, its sentences and its spelling.
 */
final class Essays {

    private static Set<String> sWords;

    private Essays() {
    }

    /**
     * Reads the images sent with {@link Ocr}: the answer is one page with a block of lines of
     * words for each image where text was found, and no blocks, which the app takes as "nothing
     * found", where none was.
     */
    static Reply ocr(Request r) {
        JsonArray blocks = new JsonArray();
        for (XiaotServer.Part file : r.files.values()) {
            JsonArray lines = new JsonArray();
            for (String text : Ocr.read(file.content)) {
                JsonArray words = new JsonArray();
                for (String content : text.split(" ")) {
                    JsonObject word = new JsonObject();
                    word.addProperty("content", content);
                    words.add(word);
                }
                JsonObject line = new JsonObject();
                line.add("word", words);
                lines.add(line);
            }
            if (lines.size() > 0) {
                JsonObject block = new JsonObject();
                block.add("line", lines);
                blocks.add(block);
            }
        }
        JsonObject data = new JsonObject();
        data.add("block", blocks);
        data.addProperty("images", r.files.size());
        JsonObject page = new JsonObject();
        page.addProperty("code", 0);
        page.add("data", data);
        JsonArray pages = new JsonArray();
        pages.add(page);
        return Reply.text("application/json", pages.toString());
    }

    /**
     * Checks the app's key and secret and the request_sign (MD5 of the other fields as sorted
     * "key=value" pairs joined by "&"), then hands out a warrant for two hours.
     */
    static Reply authorize(Store store, Request r) {
        JsonObject app = store.object("app");
        if (!str(app, "engine_id").equals(r.get("app_id")) || !str(app, "secretKey").equals(r.get("app_secret"))) {
            return error(10002, "应用信息错误");
        }
        List<String> pairs = new ArrayList<>();
        for (Map.Entry<String, String> e : r.params.entrySet()) {
            if (!"request_sign".equals(e.getKey())) {
                pairs.add(e.getKey() + "=" + e.getValue());
            }
        }
        Collections.sort(pairs);
        if (!md5(String.join("&", pairs)).equalsIgnoreCase(r.get("request_sign"))) {
            return error(10001, "签名错误");
        }
        String warrant = UUID.randomUUID().toString().replace("-", "");
        store.warrants.put(warrant, r.get("user_id"));
        JsonObject user = new JsonObject();
        user.addProperty("user_id", r.get("user_id"));
        JsonObject data = new JsonObject();
        data.addProperty("warrant_id", warrant);
        data.addProperty("expire_at", String.valueOf(r.getInt("timestamp", 0) + 7200));
        data.add("user_data", user);
        JsonObject response = new JsonObject();
        response.addProperty("errorId", 0);
        response.add("data", data);
        return answer(response);
    }

    /**
     * Evaluates essay_content for the holder of warrant_id. details: the homework form, whose
     * response holds total_score and the sentences as "details"; otherwise (the practice form)
     * the response is the array of sentences.
     */
    static Reply evaluate(Store store, Request r, boolean details) {
        if (!store.warrants.containsKey(r.get("warrant_id"))) {
            return error(10003, "鉴权信息无效，请重新鉴权");
        }
        String essay = r.get("essay_content").trim();
        if (essay.isEmpty()) {
            return error(10004, "作文内容为空");
        }
        JsonArray sentences = new JsonArray();
        int words = 0;
        int marked = 0;
        String[] paragraphs = essay.split("\\n+");
        for (int p = 0; p < paragraphs.length; p++) {
            String[] parts = paragraphs[p].trim().split("(?<=[.!?])\\s+");
            for (int s = 0; s < parts.length; s++) {
                String origin = parts[s].trim();
                if (origin.isEmpty()) {
                    continue;
                }
                String[] tokens = origin.split(" ");
                JsonArray errors = new JsonArray();
                String[] corrected = tokens.clone();
                for (int i = 0; i < tokens.length; i++) {
                    String word = tokens[i].replaceAll("[^A-Za-z']", "");
                    if (word.isEmpty()) {
                        continue;
                    }
                    words++;
                    String fix = null;
                    String type = null;
                    if (!known(word.toLowerCase())) {
                        String near = nearest(word.toLowerCase());
                        if (near != null) {
                            fix = tokens[i].replace(word, i == 0 ? capital(near) : near);
                            type = "typo";
                        }
                    } else if (i == 0 && Character.isLowerCase(word.charAt(0))) {
                        fix = tokens[i].replace(word, capital(word));
                        type = "uppercase";
                    }
                    if (fix != null) {
                        JsonArray error = new JsonArray();
                        error.add(type);
                        error.add(i);
                        error.add(fix);
                        error.add("");
                        errors.add(error);
                        corrected[i] = fix;
                        marked++;
                    }
                }
                JsonObject sentence = new JsonObject();
                sentence.addProperty("pare_id", p);
                sentence.addProperty("sent_id", s);
                sentence.addProperty("origin", origin);
                sentence.addProperty("correct", String.join(" ", corrected));
                sentence.add("errors", errors);
                sentences.add(sentence);
            }
        }
        int score = words == 0 ? 0 : (int) Math.round(40 + Math.min(30, words / 4.0)
                + Math.min(15, sentences.size() * 3) + 15.0 * (words - marked) / words);
        JsonObject request = new JsonObject();
        request.addProperty("essay_content", essay);
        request.addProperty("essay_id", r.get("essay_id"));
        JsonObject root = new JsonObject();
        root.addProperty("errId", 0);
        root.addProperty("ret_time", Routes.now());
        root.add("request", request);
        if (details) {
            JsonObject response = new JsonObject();
            response.addProperty("errorId", 0);
            response.addProperty("total_score", String.valueOf(Math.min(100, score)));
            response.addProperty("word_count", words);
            response.addProperty("sentence_count", sentences.size());
            response.add("details", sentences);
            root.add("response", response);
        } else {
            root.add("response", sentences);
        }
        return Reply.text("application/json", root.toString());
    }

    private static Reply error(int errorId, String message) {
        JsonObject response = new JsonObject();
        response.addProperty("errorId", errorId);
        response.addProperty("message", message);
        return answer(response);
    }

    private static Reply answer(JsonObject response) {
        JsonObject root = new JsonObject();
        root.addProperty("errId", 0);
        root.add("response", response);
        return Reply.text("application/json", root.toString());
    }

    /** A word of the list, or one of them with a regular ending (-s, -es, -ies, -ed, -ied, -ing, -ly, -er, -est). */
    static boolean known(String word) {
        Set<String> list = words();
        if (list.contains(word)) {
            return true;
        }
        String[][] endings = {{"ies", "y"}, {"ied", "y"}, {"es", ""}, {"s", ""}, {"ed", ""}, {"ed", "e"},
                {"ing", ""}, {"ing", "e"}, {"ly", ""}, {"er", ""}, {"er", "e"}, {"est", ""}, {"est", "e"}, {"'s", ""}};
        for (String[] ending : endings) {
            if (word.endsWith(ending[0]) && word.length() > ending[0].length() + 1) {
                String stem = word.substring(0, word.length() - ending[0].length()) + ending[1];
                if (list.contains(stem)) {
                    return true;
                }
                // doubled consonant: stopped, running, bigger
                if (ending[1].isEmpty() && stem.length() > 2
                        && stem.charAt(stem.length() - 1) == stem.charAt(stem.length() - 2)
                        && list.contains(stem.substring(0, stem.length() - 1))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The word of the list closest to word, if it is at most two edits away; else null. */
    private static String nearest(String word) {
        String best = null;
        int bestDistance = 3;
        for (String candidate : words()) {
            if (Math.abs(candidate.length() - word.length()) >= bestDistance) {
                continue;
            }
            int distance = distance(word, candidate);
            if (distance < bestDistance) {
                best = candidate;
                bestDistance = distance;
            } else if (distance == bestDistance && best != null && candidate.compareTo(best) < 0) {
                best = candidate;
            }
        }
        return best;
    }

    private static int distance(String a, String b) {
        int[] previous = new int[b.length() + 1];
        int[] current = new int[b.length() + 1];
        for (int j = 0; j <= b.length(); j++) {
            previous[j] = j;
        }
        for (int i = 1; i <= a.length(); i++) {
            current[0] = i;
            for (int j = 1; j <= b.length(); j++) {
                int cost = a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1;
                current[j] = Math.min(Math.min(current[j - 1] + 1, previous[j] + 1), previous[j - 1] + cost);
            }
            int[] swap = previous;
            previous = current;
            current = swap;
        }
        return previous[b.length()];
    }

    private static String capital(String word) {
        return Character.toUpperCase(word.charAt(0)) + word.substring(1);
    }

    private static synchronized Set<String> words() {
        if (sWords == null) {
            Set<String> list = new HashSet<>();
            try (InputStream in = Essays.class.getResourceAsStream("/server/words.txt")) {
                if (in != null) {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        if (!line.trim().isEmpty()) {
                            list.add(line.trim().toLowerCase());
                        }
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException("server/words.txt can't be read", e);
            }
            sWords = list;
        }
        return sWords;
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
