package server;

import com.google.gson.JsonObject;

import server.XiaotServer.Part;
import server.XiaotServer.Reply;
import server.XiaotServer.Request;

import static server.Store.str;

/**
 * Files sent to the backend (answers of open questions, avatars), kept in memory and served back
 * at data/NAME, the prefix the app's data files are read from.
 */
final class Files {

    private Files() {
    }

    /** Keeps the part under upload/ID/NAME and gives that name back. */
    static String keep(Store store, Part part) {
        String name = part.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        String key = "upload/" + store.nextId() + "/" + (name.isEmpty() ? "file" : name);
        store.files.put(key, part);
        return key;
    }

    /** The kept file named by the path after data/, or a 404. */
    static Reply serve(Store store, String key) {
        Part part = store.files.get(key);
        Reply media = part == null ? Others.videoMedia(store, key) : null;
        if (media != null) {
            return media;
        }
        if (part == null) {
            return Reply.json(404, XiaotServer.fail("404", "文件不存在：" + key));
        }
        return Reply.bytes(part.type, part.content);
    }

    /**
     * An open question's answer file (result_id, type "1" photo / "2" recording, content, file):
     * kept and added to the result's answers of open questions.
     */
    static Reply openQuestion(Store store, JsonObject user, Request r) {
        JsonObject result = Tasks.result(store, user, r.get("result_id"));
        if (result == null) {
            return Reply.fail("3001", "作业已结束");
        }
        Part file = r.files.get("file");
        if (file == null || file.content.length == 0) {
            return Reply.fail("3004", "没有收到文件");
        }
        String type = "2".equals(r.get("type")) ? "2" : "1";
        String url = r.baseUrl() + "data/" + keep(store, file);
        JsonObject resource = new JsonObject();
        resource.addProperty("type", type);
        resource.addProperty("url", url);
        resource.addProperty("content", r.get("content"));
        if (!result.has("open_resources")) {
            result.add("open_resources", new com.google.gson.JsonArray());
        }
        result.getAsJsonArray("open_resources").add(resource);
        JsonObject data = new JsonObject();
        JsonObject answer = new JsonObject();
        answer.addProperty("type", type);
        answer.addProperty("url", url);
        data.add("answer_resource", answer);
        return Reply.ok(data);
    }

    /** The avatar (part User[avatar]): kept; result is its path on the avatar host. */
    static Reply avatar(Store store, JsonObject user, Request r) {
        Part file = r.files.get("User[avatar]");
        if (file == null || file.content.length == 0) {
            return Reply.fail("2301", "没有收到头像");
        }
        String path = "/data/" + keep(store, file);
        user.addProperty("avatar", r.baseUrl() + path.substring(1));
        return Reply.ok(XiaotServer.map("result", path, "user_id", str(user, "id")));
    }
}
