package com.galnerex.my.ui.setting;

import android.view.View;

/**
 * Passes each click and its view to UpadteWarningActivity.onUpdateClick on the activity given to
 * create.
 */
final class UpdateWarningClickListener implements View.OnClickListener {
    private final UpadteWarningActivity activity;

    private UpdateWarningClickListener(UpadteWarningActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(UpadteWarningActivity activity) {
        return new UpdateWarningClickListener(activity);
    }

    @java.lang.Override()
    public void onClick(View view) {
        activity.onUpdateClick(view);
    }
}
