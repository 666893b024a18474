/*
 * Plain mutable holder for one question row's display and answer data: text fields, option and
 * answer lists, a checked flag, a presenter reference and prebuilt styled content.
 */
package com.galnerex.interactive.ui.adapter;

import android.text.Spanned;

import com.galnerex.interactive.ui.presenter.PracticeWorkPresenter;

import java.util.List;

public class ItemData {
    public String type;
    public String title;
    public String subtitle;
    public List<String> options;
    public List<String> answers;
    public String code;
    public String answer;
    public boolean checked;
    public String hint;
    public PracticeWorkPresenter detail;
    public String tip;
    public Spanned spannedContent;
}
