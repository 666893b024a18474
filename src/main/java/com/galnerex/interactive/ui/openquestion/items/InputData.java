/*
 * Row model for a free-text answer; the input row's watcher overwrites text on every edit.
 */
package com.galnerex.interactive.ui.openquestion.items;

import com.galnerex.interactive.ui.presenter.OpenQuestionPresenter;

/**
 * 输入
 */

public class InputData {
    public String id;
    public String text;
    public String hint = "";
    public OpenQuestionPresenter controller;

}
