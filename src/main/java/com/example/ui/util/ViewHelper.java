package com.example.ui.util;

import android.graphics.Typeface;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Gives the text views that show English content (words, phonetics, sentences, answers) one
 * common look: the sans-serif typeface with no extra font padding, so phonetic symbols and text
 * line up alike in every screen. The reset methods bring a recycled view back to that look.
 */
public class ViewHelper {

    private static final Typeface CONTENT_TYPEFACE = Typeface.create("sans-serif", Typeface.NORMAL);

    private ViewHelper() {
    }

    private static void apply(TextView view) {
        if (view == null) {
            return;
        }
        view.setTypeface(CONTENT_TYPEFACE);
        view.setIncludeFontPadding(false);
    }

    public static void applyFont(TextView view) {
        apply(view);
    }

    public static void applyStyle(TextView view) {
        apply(view);
    }

    public static void applyTextStyle(TextView view) {
        apply(view);
    }

    public static void initTextView(TextView view) {
        apply(view);
    }

    public static void setupTextView(TextView view) {
        apply(view);
    }

    public static void styleText(TextView view) {
        apply(view);
    }

    public static void adjustView(TextView view) {
        apply(view);
    }

    /** Also keeps the cursor at the end of any text already there. */
    public static void setupEditText(EditText view) {
        apply(view);
        if (view != null && view.getText() != null) {
            view.setSelection(view.getText().length());
        }
    }

    /** Brings a recycled view back to the content look and clears its compound drawables. */
    public static void resetView(TextView view) {
        if (view == null) {
            return;
        }
        view.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        apply(view);
    }

    /** Brings a recycled view back to the content look with a normal (not bold) weight. */
    public static void resetTextStyle(TextView view) {
        if (view == null) {
            return;
        }
        view.getPaint().setFakeBoldText(false);
        apply(view);
    }
}
