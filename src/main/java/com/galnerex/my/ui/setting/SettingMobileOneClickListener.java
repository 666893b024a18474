package com.galnerex.my.ui.setting;

import android.view.View;

/**
 * Passes each click and its view to SettingMobileOneActivity.onConfirmClick on the activity given
 * to create.
 */
final class SettingMobileOneClickListener implements View.OnClickListener {
    private final SettingMobileOneActivity activity;

    private SettingMobileOneClickListener(SettingMobileOneActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(SettingMobileOneActivity activity) {
        return new SettingMobileOneClickListener(activity);
    }

    @java.lang.Override()
    public void onClick(View view) {
        activity.onConfirmClick(view);
    }
}
