/*
 * Opens the privacy policy in the shared WebViewActivity, titled 隐私协议. The URL is read from
 * AppConfig at click time, so a config change applies to the next click without a new listener.
 */
package com.galnerex.my.ui.setting;

import android.view.View;

import com.ixnevel.corelib.ui.WebViewActivity;
import com.galnerex.core.security.crypto.AppConfig;

final class PrivacyPolicyClickListener implements View.OnClickListener {
    private final SettingBaseActivity activity;

    private PrivacyPolicyClickListener(SettingBaseActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(SettingBaseActivity activity) {
        return new PrivacyPolicyClickListener(activity);
    }

    @java.lang.Override()
    public void onClick(View view) {
        WebViewActivity.startActivity(activity, AppConfig.getInstance().getPrivacyUrl(), "隐私协议");
    }
}
