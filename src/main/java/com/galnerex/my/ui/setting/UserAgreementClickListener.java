/*
 * Opens the user agreement in the shared WebViewActivity, titled 用户协议. The URL is read from
 * AppConfig on each click rather than when the listener is created.
 */
package com.galnerex.my.ui.setting;

import android.view.View;

import com.ixnevel.corelib.ui.WebViewActivity;
import com.galnerex.core.security.crypto.AppConfig;

final class UserAgreementClickListener implements View.OnClickListener {
    private final SettingBaseActivity activity;

    private UserAgreementClickListener(SettingBaseActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(SettingBaseActivity activity) {
        return new UserAgreementClickListener(activity);
    }

    @java.lang.Override()
    public void onClick(View view) {
        WebViewActivity.startActivity(activity, AppConfig.getInstance().getAgreementUrl(), "用户协议");
    }
}
