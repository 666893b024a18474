package server;

import com.google.gson.JsonObject;

import server.XiaotServer.Reply;

import static server.Store.str;

/**
 * The plain HTML pages the app opens in its browser: agreement, privacy, payment agreement,
 * help and report pages, with their texts from the seed's "pages".
 */
final class Pages {

    private Pages() {
    }

    static Reply page(Store store, String name) {
        String key = name.endsWith(".html") ? name.substring(0, name.length() - 5) : name;
        JsonObject pages = store.object("pages");
        JsonObject page = pages.has(key) && pages.get(key).isJsonObject() ? pages.getAsJsonObject(key) : null;
        if (page == null) {
            return Reply.html("页面不存在", "<p>" + escape(key) + "</p>");
        }
        StringBuilder body = new StringBuilder();
        for (String paragraph : str(page, "text").split("\n")) {
            body.append("<p>").append(escape(paragraph)).append("</p>");
        }
        return Reply.html(escape(str(page, "title")), body.toString());
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
