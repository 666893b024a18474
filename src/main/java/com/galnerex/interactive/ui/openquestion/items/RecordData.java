/*
 * Row model for a voice answer. It holds the local recording path, which is empty until something
 * is recorded, and a duration that is multiplied by 1000 to cap the record progress. It also holds
 * the presenter that handles playback, upload and the recording and playing flags.
 */
package com.galnerex.interactive.ui.openquestion.items;

import com.galnerex.interactive.ui.presenter.AnswerDetailsPresenter;
import com.galnerex.interactive.ui.presenter.OpenQuestionPresenter;

/**
 * 录音实体
 */

public class RecordData {
    public int duration;
    public String recordPath = "";
    public String remark = "";
    public OpenQuestionPresenter controller;
    public AnswerDetailsPresenter state;
    public String hint = "";
    public String title;
    public String audioUrl;
}
