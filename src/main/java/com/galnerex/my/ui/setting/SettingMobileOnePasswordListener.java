/*
 * Adapts the password-box widget's input callback to SettingMobileOneActivity, so the code the
 * user types is handled by the activity rather than by the widget.
 */
package com.galnerex.my.ui.setting;

import com.example.ui.widget.ZFBPasswordView;

/**
 * Passes each entered password string to SettingMobileOneActivity.onCodeInput on the activity
 * given to create.
 */
final class SettingMobileOnePasswordListener implements ZFBPasswordView.OnPasswordInputListener {
    private final SettingMobileOneActivity activity;

    private SettingMobileOnePasswordListener(SettingMobileOneActivity activity) {
        this.activity = activity;
    }

    public static ZFBPasswordView.OnPasswordInputListener create(SettingMobileOneActivity activity) {
        return new SettingMobileOnePasswordListener(activity);
    }

    @java.lang.Override()
    public void onPasswordInput(java.lang.String str) {
        // Whatever string the widget reports reaches onCodeInput unchanged, with no length or
        // empty check here.
        activity.onCodeInput(str);
    }
}
