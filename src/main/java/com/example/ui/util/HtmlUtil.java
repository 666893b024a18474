package com.example.ui.util;

/**
 * Prepares plain text for Html.fromHtml: line breaks become &lt;br&gt; so they survive, and null becomes
 * an empty string.
 */
public class HtmlUtil {

    private HtmlUtil() {
    }

    public static String formatHtml(String text) {
        if (text == null) {
            return "";
        }
        return text.replace("\r\n", "<br>").replace("\n", "<br>");
    }
}
