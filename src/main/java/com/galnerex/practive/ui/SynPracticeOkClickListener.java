/*
 * Handles the empty-state OK button of a SynPracticeFragment by calling onEmptyOkClick. That opens
 * book selection for the presenter's practice period, or shows a toast when there is none.
 */
package com.galnerex.practive.ui;

import android.view.View;

final class SynPracticeOkClickListener implements View.OnClickListener {
    private final SynPracticeFragment fragment;

    private SynPracticeOkClickListener(SynPracticeFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(SynPracticeFragment fragment) {
        return new SynPracticeOkClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        SynPracticeFragment.onEmptyOkClick(fragment, v);
    }
}
