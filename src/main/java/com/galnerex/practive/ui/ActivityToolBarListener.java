/*
 * Left-button handler for an SToolBar that calls finish on the SynPracticeActivity it was created
 * with. The clicked view is not inspected, so any left-side click ends the activity.
 */
package com.galnerex.practive.ui;

import android.view.View;

import com.example.ui.widget.toolbar.SToolBar;

final class ActivityToolBarListener implements SToolBar.LeftClickListener {
    private final SynPracticeActivity activity;

    private ActivityToolBarListener(SynPracticeActivity activity) {
        this.activity = activity;
    }

    public static SToolBar.LeftClickListener create(SynPracticeActivity activity) {
        return new ActivityToolBarListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
