package com.galnerex.interactive.ui.utils;

import android.graphics.drawable.Drawable;
import android.text.Spanned;

import com.galnerex.interactive.ui.parser.InteractiveDataParser;

import org.json.JSONObject;

/**
 * Reads an evaluation result for a score row: the overall score, the text coloured word by word,
 * and the colour and badge of a score (85 and up green, 60 to 84 blue, below 60 red). The rules
 * are InteractiveDataParser's.
 */
public final class ScoreUtils {

    private ScoreUtils() {
    }

    /**
     * @return result.overall of the evaluation, 0 when missing
     */
    public static int getScore(JSONObject evaluation) {
        return evaluation == null ? 0 : InteractiveDataParser.getOverallScore(evaluation);
    }

    /**
     * @return the sentence coloured by each word's score, or null when the result has no details
     */
    public static Spanned getColoredContent(JSONObject evaluation) {
        return InteractiveDataParser.buildDetailsText(evaluation);
    }

    public static int getScoreColor(int score) {
        return InteractiveDataParser.getScoreColor(score);
    }

    public static Drawable getScoreBackground(int score) {
        return InteractiveDataParser.getScoreBackground(score);
    }
}
