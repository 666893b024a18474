/*
 * Opens SettingNameActivity from the nickname row of the settings screen and tells the target
 * screen where it was opened from.
 */
package com.galnerex.my.ui.setting;

import android.os.Bundle;
import android.view.View;

import com.galnerex.my.utils.ActivityNavigator;

final class NicknameClickListener implements View.OnClickListener {
    private final SettingBaseActivity activity;

    private NicknameClickListener(SettingBaseActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(SettingBaseActivity activity) {
        return new NicknameClickListener(activity);
    }

    @java.lang.Override()
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        // The FromActivity extra is always the fixed text SettingActivity, even though the host
        // may be any SettingBaseActivity subclass.
        bundle.putString("FromActivity", "SettingActivity");
        ActivityNavigator.startActivity(activity, com.galnerex.my.ui.setting.SettingNameActivity.class, bundle);
    }
}
