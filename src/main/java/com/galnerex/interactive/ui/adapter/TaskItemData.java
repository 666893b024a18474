/*
 * Holds one text task row's state for TextTaskItem: its text and audio paths, the evaluator that
 * records and scores it, and the score with its styled text.
 */
package com.galnerex.interactive.ui.adapter;

import android.text.Spanned;

import com.galnerex.interactive.ui.presenter.SentenceEvalPresenter;

import java.util.List;

public class TaskItemData {

    public String text;
    public String audioUrl;
    public List<String> audioPaths;
    public List<String> audioList;
    /**
     * -1 marks an unscored row; TextTaskItem treats any negative score as not yet scored.
     */
    public int score = -1;

    public String translation;
    public boolean expanded;
    public int index;
    public SentenceEvalPresenter evaluator;
    public Spanned richText;
}
