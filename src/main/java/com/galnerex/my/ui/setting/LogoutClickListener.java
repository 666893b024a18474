/*
 * Turns a tap on the log-out row into a call to the owning SettingBaseActivity's showLogoutDialog;
 * create is the only way to build one, since the constructor is private.
 */
package com.galnerex.my.ui.setting;

import android.view.View;

/**
 * The log-out row: asks through SettingBaseActivity's confirm dialog before logging out.
 */
final class LogoutClickListener implements View.OnClickListener {
    private final SettingBaseActivity activity;

    private LogoutClickListener(SettingBaseActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(SettingBaseActivity activity) {
        return new LogoutClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.showLogoutDialog();
    }
}
