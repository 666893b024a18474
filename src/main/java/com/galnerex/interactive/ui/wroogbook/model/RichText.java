/*
 * Pairs a label with a question stem converted from HTML to a Spanned once, at construction, by
 * QuestionUtils.htmlToSpanned.
 */
package com.galnerex.interactive.ui.wroogbook.model;

import android.text.Spanned;

import com.galnerex.interactive.report.QuestionUtils;

public class RichText {
    public Spanned spanned;
    public String label;

    public RichText(String stem, String label) {
        spanned = QuestionUtils.htmlToSpanned(stem);
        this.label = label;
    }
}
