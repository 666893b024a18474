package com.example.ui.util;

/**
 * Formats question titles for display as HTML: null becomes "", surrounding blanks are trimmed and
 * line breaks are kept as &lt;br&gt;.
 */
public class TextFormatUtils {

    private TextFormatUtils() {
    }

    public static String format(String text) {
        if (text == null) {
            return "";
        }
        return HtmlUtil.formatHtml(text.trim());
    }
}
