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
                return Reply.text("application/json", XiaotServer.GSON.toJson(AnswerDetails.symbols(store, r)));
            case "oral/yy.json":
                // the vowels by group (front, middle, back, wound, gather), as PhonemePresenter parses them
                return Reply.text("application/json", XiaotServer.GSON.toJson(store.object("vowels")));
            case "oral/fy.json":
                // the consonants by group (bpy, mcy, pcy, bfy, sby, byy)
                return Reply.text("application/json", XiaotServer.GSON.toJson(store.object("consonants")));
            case "index.php/Controller/getOcrResult":
                return Essays.ocr(r);
            case "api/v3/authorize":
                return Essays.authorize(store, r);
            case "api/v3/essayEvalute":
                return Essays.evaluate(store, r, true);
            case "api/v3/essayEvaluteGec":
                return Essays.evaluate(store, r, false);
            default:
                return null;
        }
    }
}
