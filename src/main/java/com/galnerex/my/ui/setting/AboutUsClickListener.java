/*
 * Opens AboutUsActivity from the settings screen's about row, where SettingBaseActivity attaches a
 * fresh instance created with itself.
 */
package com.galnerex.my.ui.setting;

import android.view.View;

import com.galnerex.my.utils.ActivityNavigator;

final class AboutUsClickListener implements View.OnClickListener {
    private final SettingBaseActivity activity;

    private AboutUsClickListener(SettingBaseActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(SettingBaseActivity activity) {
        return new AboutUsClickListener(activity);
    }

    @java.lang.Override()
    public void onClick(View view) {
        // No extras bundle is passed, and the clicked view is not read.
        ActivityNavigator.startActivity(activity, com.galnerex.my.ui.setting.AboutUsActivity.class, null);
    }
}
