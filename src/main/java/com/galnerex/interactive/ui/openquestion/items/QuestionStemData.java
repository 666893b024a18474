/*
 * Row model for the question stem: background colour, text, optional image URL and optional local
 * audio path, plus the presenter that plays the audio.
 */
package com.galnerex.interactive.ui.openquestion.items;

import com.galnerex.interactive.ui.presenter.OpenQuestionPresenter;

/**
 * 问题描述
 */

public class QuestionStemData {
    public int color;
    public String text;
    public String imageUrl;
    public String audioPath;
    public OpenQuestionPresenter controller;
}
