package com.galnerex.my.ui.setting;

import android.view.View;

/**
 * Passes each click and its view to SettingMobileActivity.onDoneClick on the activity given to
 * create.
 */
final class SettingMobileClickListener implements View.OnClickListener {
    private final SettingMobileActivity activity;

    private SettingMobileClickListener(SettingMobileActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(SettingMobileActivity activity) {
        return new SettingMobileClickListener(activity);
    }

    @java.lang.Override()
    public void onClick(View view) {
        activity.onDoneClick(view);
    }
}
