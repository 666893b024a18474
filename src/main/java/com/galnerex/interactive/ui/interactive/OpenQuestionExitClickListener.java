/*
 * Sends a view tap in OpenQuestionActivity to its onBackPressed, so this button takes the same
 * exit path as the system back key.
 */
package com.galnerex.interactive.ui.interactive;

import android.view.View;

final class OpenQuestionExitClickListener implements View.OnClickListener {

    private final OpenQuestionActivity activity;

    private OpenQuestionExitClickListener(OpenQuestionActivity target) {
        activity = target;
    }

    public static View.OnClickListener create(OpenQuestionActivity activity) {
        return new OpenQuestionExitClickListener(activity);
    }

    @Override public void onClick(View view) {
        activity.onBackPressed();
    }
}
