/*
 * Last screen of binding a mobile number: it reads the number from the "MOBILE" extra and shows it
 * masked in a success line. The done button reaches onDoneClick through SettingMobileClickListener
 * and closes the screen. Other setting screens also use maskMobile to show a number.
 */
package com.galnerex.my.ui.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.ui.widget.toolbar.SToolBar;
import com.galnerex.my.R;
import com.ixnevel.corelib.core.base.BaseActivity;

/**
 * 绑定手机号, last step: tells the user which number is now bound; its button closes it.
 */
public class SettingMobileActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shell_activity_setting_mobile);
        SToolBar toolBar = (SToolBar) fIb(R.id.shell_mobile_tool_bar);
        toolBar.setCenterTxt("绑定手机号");
        toolBar.setLeftClickListener(view -> finish());
        TextView resultText = (TextView) fIb(R.id.shell_mobile_result);
        resultText.setText("手机号绑定成功：" + maskMobile(getIntent().getStringExtra("MOBILE")));
        fIb(R.id.shell_mobile_done).setOnClickListener(SettingMobileClickListener.create(this));
    }

    /**
     * The done button.
     */
    void onDoneClick(View view) {
        finish();
    }

    /**
     * "13812345678" becomes "138****5678"; numbers of up to 7 characters are shown as they are.
     */
    static String maskMobile(String mobile) {
        // Example: "1381234567" (10 characters) gives "138****567"; "1234567" (7 characters) and
        // "" come back unchanged, and null becomes "" so the concatenated line never shows "null".
        if (TextUtils.isEmpty(mobile) || mobile.length() < 8) {
            return mobile == null ? "" : mobile;
        }
        return mobile.substring(0, 3) + "****" + mobile.substring(7);
    }

    @Override
    protected boolean isStateColor() {
        return false;
    }

    @Override
    protected View initSkinView() {
        return null;
    }
}
