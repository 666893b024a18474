package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import server.XiaotServer.Reply;
import server.XiaotServer.Request;

import static server.Store.str;

/**
 * The plain HTML pages the app opens in its browser: agreement, privacy, payment agreement and
 * help pages, with their texts from the seed's "pages", and the report page of a mock exam, built
 * from the result it names. A page that isn't there answers 404.
 */
final class Pages {

    private Pages() {
    }

    /** page/NAME: the report of the result the request names, else the seed's page. */
    static Reply page(Store store, String name, Request r) {
        if ("report.html".equals(name)) {
            return report(store, r);
        }
        return page(store, name);
    }

    static Reply page(Store store, String name) {
        String key = name.endsWith(".html") ? name.substring(0, name.length() - 5) : name;
        JsonObject pages = store.object("pages");
        JsonObject page = pages.has(key) && pages.get(key).isJsonObject() ? pages.getAsJsonObject(key) : null;
        if (page == null) {
            return status(404, Reply.html("页面不存在", "<p>" + escape(key) + "</p>"));
        }
        StringBuilder body = new StringBuilder();
        for (String paragraph : str(page, "text").split("\n")) {
            body.append("<p>").append(escape(paragraph)).append("</p>");
        }
        return Reply.html(escape(str(page, "title")), body.toString());
    }

    /**
     * The report of a mock exam (H5UrlBuilder's report.html with result_id and the user's
     * access-token): the student's name, the paper, each part's score of its total and the
     * paper's, as the transcript scores them. A part with its audio has a button that plays it
     * through the page's bridge (WebNativeBridge.playRecord with {"url": ...}). A result that is
     * not the user's answers 404; a token that is no one's asks the app to log in again
     * (WebNativeBridge.tokenOutTime).
     */
    private static Reply report(Store store, Request r) {
        JsonObject user = store.userByToken(r.get("access-token"));
        if (user == null) {
            return status(401, Reply.html("登录已失效", "<script>WebNativeBridge.tokenOutTime();</script>"));
        }
        JsonObject report = Exams.transcript(store, user, r.get("result_id"));
        if (report == null) {
            return status(404, Reply.html("成绩单不存在", "<p>" + escape(r.get("result_id")) + "</p>"));
        }
        JsonObject paper = report.getAsJsonObject("paper");
        JsonObject seedPaper = store.find("exam_papers", "paper_id", str(paper, "id"));
        StringBuilder body = new StringBuilder();
        body.append("<p>姓名：").append(escape(str(user, "truename"))).append("</p>");
        body.append("<p>试卷：").append(escape(str(paper, "aname"))).append("</p>");
        body.append("<p>提交时间：").append(escape(str(report.getAsJsonObject("task"), "resultdate"))).append("</p>");
        body.append("<table><tr><th>题型</th><th>题数</th><th>得分</th><th></th></tr>");
        for (JsonObject part : Routes.objects(report.getAsJsonArray("category"))) {
            body.append("<tr><td>").append(escape(str(part, "name"))).append("</td><td>")
                    .append(str(part, "quantity")).append("</td><td>")
                    .append(str(part, "score")).append('/').append(str(part, "total_score")).append("</td><td>");
            String audio = Exams.audioUrl(r, str(section(seedPaper, str(part, "category")), "audio"));
            if (!audio.isEmpty()) {
                JsonObject play = new JsonObject();
                play.addProperty("url", audio);
                body.append("<button onclick=\"WebNativeBridge.playRecord('").append(escape(play.toString()))
                        .append("')\">播放原音</button>");
            }
            body.append("</td></tr>");
        }
        body.append("</table>");
        body.append("<p>总分：").append(str(paper, "my_score")).append('/')
                .append(str(paper, "total_score")).append("</p>");
        return Reply.html("成绩报告", body.toString());
    }

    /** The section of the seed's paper with the id, or null. */
    private static JsonObject section(JsonObject paper, String id) {
        JsonElement sections = paper == null ? null : paper.get("sections");
        if (sections != null && sections.isJsonArray()) {
            for (JsonObject section : Routes.objects(sections.getAsJsonArray())) {
                if (str(section, "id").equals(id)) {
                    return section;
                }
            }
        }
        return null;
    }

    /** The page with another status code. */
    private static Reply status(int code, Reply page) {
        return Reply.status(code, page.type, page.body);
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
