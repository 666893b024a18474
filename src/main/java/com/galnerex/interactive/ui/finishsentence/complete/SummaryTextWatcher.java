package com.galnerex.interactive.ui.finishsentence.complete;

import com.example.ui.widget.summary.XSSummaryTestView;

/**
 * Keeps what is typed into a blank of the sentence as that blank's answer.
 */
final class SummaryTextWatcher implements XSSummaryTestView.OnTextChangeListener {

    private final TaskGroupData data;

    private SummaryTextWatcher(TaskGroupData data) {
        this.data = data;
    }

    public static XSSummaryTestView.OnTextChangeListener create(TaskGroupData data) {
        return new SummaryTextWatcher(data);
    }

    @Override
    public void onTextChanged(int index, String text) {
        data.setAnswer(index, text);
    }
}
