package com.example.ui.util;

/**
 * Formats option text for display as HTML: null becomes "", surrounding blanks are trimmed and
 * line breaks are kept as &lt;br&gt;.
 */
public class TextFormatter {

    private TextFormatter() {
    }

    public static String format(String text) {
        return TextFormatUtils.format(text);
    }
}
