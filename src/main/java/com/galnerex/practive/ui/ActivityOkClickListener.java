/*
 * View click handler bound to one SynPracticeActivity that calls finish on it. The clicked view is
 * ignored, and create builds a new listener holding the activity.
 */
package com.galnerex.practive.ui;

import android.view.View;

final class ActivityOkClickListener implements View.OnClickListener {
    private final SynPracticeActivity activity;

    private ActivityOkClickListener(SynPracticeActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(SynPracticeActivity activity) {
        return new ActivityOkClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
