package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The backend's state: the seed (users, classes, textbooks, homework, goods, videos, ...) as
 * loaded, changed in place by the requests, plus what requests add (tokens, sent SMS codes,
 * homework results and answers, practice records, orders, compositions, dubbing records).
 */
public final class Store {

    /** The seed tree; users, classes etc. are changed in it. */
    final JsonObject seed;
    /** access-token to user id */
    final Map<String, String> tokens = new HashMap<>();
    /** mobile to the last SMS code sent */
    final Map<String, String> smsCodes = new HashMap<>();
    /** result id to the homework result (one per user and task) */
    final Map<String, JsonObject> results = new LinkedHashMap<>();
    /** user id + "/" + lesson id to the user's practice of the lesson (its answers and states) */
    final Map<String, JsonObject> practices = new HashMap<>();
    /** practice records, newest last */
    final List<JsonObject> practiceRecords = new ArrayList<>();
    /** orders, newest last */
    final List<JsonObject> orders = new ArrayList<>();
    /** corrected compositions, newest last */
    final List<JsonObject> compositions = new ArrayList<>();
    /** saved dubbing, newest last */
    final List<JsonObject> dubRecords = new ArrayList<>();
    /** wrong-question reasons: result id + "/" + qid to reason */
    final Map<String, String> wrongReasons = new HashMap<>();
    /** exam progress submitted: task id to the fields */
    final Map<String, JsonObject> examProgress = new HashMap<>();
    /** the evaluation service's results: record id to overall score */
    final Map<String, Integer> evaluations = new HashMap<>();
    /** mock exams published: task id to the exam (taskId, resultId, paperId, user_id) */
    final Map<String, JsonObject> exams = new LinkedHashMap<>();
    /** warrants of the essay-evaluation service: warrant id to user id */
    final Map<String, String> warrants = new HashMap<>();
    /** files sent by the app (data/NAME) */
    final Map<String, XiaotServer.Part> files = new HashMap<>();
    private int sequence = 1000;

    private Store(JsonObject seed) {
        this.seed = seed;
    }

    /** Loads the file named by -Dxiaot.seed, else server/seed.json from the class path. */
    static Store load() throws IOException {
        String file = System.getProperty("xiaot.seed");
        if (file != null && !file.isEmpty()) {
            try (Reader reader = Files.newBufferedReader(Paths.get(file), StandardCharsets.UTF_8)) {
                return new Store(JsonParser.parseReader(reader).getAsJsonObject());
            }
        }
        InputStream in = Store.class.getResourceAsStream("/server/seed.json");
        if (in == null) {
            throw new IOException("seed not found: server/seed.json");
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new Store(JsonParser.parseReader(reader).getAsJsonObject());
        }
    }

    synchronized String nextId() {
        return String.valueOf(++sequence);
    }

    String newToken(String userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, userId);
        return token;
    }

    public JsonArray list(String name) {
        JsonElement element = seed.get(name);
        if (element == null || !element.isJsonArray()) {
            JsonArray array = new JsonArray();
            seed.add(name, array);
            return array;
        }
        return element.getAsJsonArray();
    }

    JsonObject object(String name) {
        JsonElement element = seed.get(name);
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
    }

    /** The first object of list whose key equals value, or null. */
    public JsonObject find(String list, String key, String value) {
        if (value == null) {
            return null;
        }
        for (JsonElement element : list(list)) {
            JsonObject item = element.getAsJsonObject();
            if (value.equals(str(item, key))) {
                return item;
            }
        }
        return null;
    }

    /** The last SMS code sent to the mobile, as the server's log shows it (null when none). */
    public String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /**
     * A copy of the homework result (answers by type and content id, states by type, score), as
     * the server keeps it; null when there is none.
     */
    public JsonObject result(String resultId) {
        JsonObject result = results.get(resultId);
        return result == null ? null : result.deepCopy();
    }

    /** Copies of the saved dubbings, oldest first. */
    public List<JsonObject> dubRecords() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject record : dubRecords) {
            out.add(record.deepCopy());
        }
        return out;
    }

    /** The names of the objects kept in the cloud storage's bucket, and the bytes of one (null when none). */
    public List<String> objectKeys(String bucket) {
        List<String> out = new ArrayList<>();
        for (String name : files.keySet()) {
            if (name.startsWith("oss/" + bucket + "/")) {
                out.add(name.substring(bucket.length() + 5));
            }
        }
        return out;
    }

    public byte[] object(String bucket, String key) {
        XiaotServer.Part part = files.get("oss/" + bucket + "/" + key);
        return part == null ? null : part.content;
    }

    JsonObject userByToken(String token) {
        String id = token == null ? null : tokens.get(token);
        return id == null ? null : find("users", "id", id);
    }

    static String str(JsonObject item, String key) {
        JsonElement element = item == null ? null : item.get(key);
        return element == null || element.isJsonNull() ? "" : element.isJsonPrimitive()
                ? element.getAsString() : element.toString();
    }

    static int num(JsonObject item, String key) {
        try {
            return Integer.parseInt(str(item, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
