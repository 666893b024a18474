package com.galnerex.my.ui.setting;

import android.view.View;

/**
 * Passes each click and its view to SettingNameActivity.onSaveClick on the activity given to
 * create.
 */
final class SettingNameClickListener implements View.OnClickListener {
    private final SettingNameActivity activity;

    private SettingNameClickListener(SettingNameActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(SettingNameActivity activity) {
        return new SettingNameClickListener(activity);
    }

    @java.lang.Override()
    public void onClick(View view) {
        activity.onSaveClick(view);
    }
}
