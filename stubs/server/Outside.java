package server;

import com.google.gson.JsonObject;

import server.XiaotServer.Reply;
import server.XiaotServer.Request;

import static server.Store.str;

/**
 * The paths of the hosts the code names outright, which reach this server through a JVM hosts
 * file: the phonetic lists (data.symbols.example, data.oralpractice.example), the OCR service
 * (ocr.example) and the essay-evaluation service (api.eval-service.example).
 */
final class Outside {

    private Outside() {
    }

    static Reply route(Store store, Request r) {
        switch (r.path) {
            case "oral/symbol.json":
                return Reply.text("application/json", XiaotServer.GSON.toJson(store.list("symbols")));
            case "oral/yy.json":
                // the vowels by group (front, middle, back, wound, gather), as PhonemePresenter parses them
                return Reply.text("application/json", XiaotServer.GSON.toJson(store.object("vowels")));
            case "oral/fy.json":
                // the consonants by group (bpy, mcy, pcy, bfy, sby, byy)
                return Reply.text("application/json", XiaotServer.GSON.toJson(store.object("consonants")));
            case "index.php/Controller/getOcrResult": {
                // No recognition can be done here: the answer says how much image was sent.
                JsonObject data = new JsonObject();
                data.addProperty("code", 0);
                data.addProperty("bytes", r.body.length());
                data.add("lines", new com.google.gson.JsonArray());
                return Reply.text("application/json", XiaotServer.GSON.toJson(data));
            }
            case "api/v3/authorize": {
                JsonObject data = new JsonObject();
                data.addProperty("code", 0);
                data.addProperty("warrant_id", Integer.toHexString((r.get("app_id") + r.get("user_id")
                        + r.get("timestamp")).hashCode()));
                data.addProperty("expire_at", Long.parseLong("0" + r.get("timestamp").replaceAll("\\D", "")) + 7200);
                return Reply.text("application/json", XiaotServer.GSON.toJson(XiaotServer.map("code", 0, "data", data)));
            }
            case "api/v3/essayEvalute":
            case "api/v3/essayEvaluteGec":
                return essay(r);
            default:
                return null;
        }
    }

    /** Counts words and sentences of the essay and scores it from them. */
    private static Reply essay(Request r) {
        String text = r.get("essay_content");
        String[] words = text.trim().isEmpty() ? new String[0] : text.trim().split("\\s+");
        int sentences = text.trim().isEmpty() ? 0 : text.split("[.!?]+").length;
        JsonObject data = new JsonObject();
        data.addProperty("essay_id", r.get("essay_id"));
        data.addProperty("word_count", words.length);
        data.addProperty("sentence_count", sentences);
        data.addProperty("score", Math.min(100, words.length / 2 + sentences * 2));
        data.addProperty("essay_content", text);
        return Reply.text("application/json", XiaotServer.GSON.toJson(XiaotServer.map("code", 0, "data", data)));
    }

}
