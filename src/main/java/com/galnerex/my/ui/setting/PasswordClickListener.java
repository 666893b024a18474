/*
 * Opens ModifyPasswordActivity, with no extras, from the password row of the settings screen; each
 * instance holds the SettingBaseActivity passed to create as the launching context.
 */
package com.galnerex.my.ui.setting;

import android.view.View;

import com.galnerex.my.utils.ActivityNavigator;

final class PasswordClickListener implements View.OnClickListener {
    private final SettingBaseActivity activity;

    private PasswordClickListener(SettingBaseActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(SettingBaseActivity activity) {
        return new PasswordClickListener(activity);
    }

    @java.lang.Override()
    public void onClick(View view) {
        ActivityNavigator.startActivity(activity, com.galnerex.my.ui.setting.ModifyPasswordActivity.class, null);
    }
}
