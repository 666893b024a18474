package com.galnerex.interactive.ui.utils;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.galnerex.interactive.ui.parser.InteractiveDataParser;

/**
 * Small rules of a task row: the colour and badge of a score, the time allowed for recording a
 * text and the text handed to the evaluation engine.
 */
public final class TaskUtil {

    private TaskUtil() {
    }

    public static int getScoreColor(int score) {
        return InteractiveDataParser.getScoreColor(score);
    }

    public static Drawable getScoreBackground(int score) {
        return InteractiveDataParser.getScoreBackground(score);
    }

    /**
     * @return the recording time for text in milliseconds: 600 per word and 2000 more; 2000 for
     * no text
     */
    public static long formatRecordTime(String text) {
        return TextUtils.isEmpty(text) ? 2000 : InteractiveDataParser.estimateDurationMs(text);
    }

    /**
     * The reference text for the engine: text without its # marks, or the fallback when text is
     * empty.
     */
    public static String textStandard(String text, String fallback) {
        String value = TextUtils.isEmpty(text) ? fallback : text;
        return TextUtils.isEmpty(value) ? "" : InteractiveDataParser.stripHash(value).trim();
    }
}
