/*
 * Shows the currently bound mobile number, masked, from UserInfoManager; its change button opens
 * SettingUpdateMobileNextActivity. The number is read again when event 30000103 arrives, which the
 * code screen posts after storing the new number. Returning here therefore shows the new number
 * without restarting this screen.
 */
package com.galnerex.my.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.ui.widget.toolbar.SToolBar;
import com.galnerex.core.security.crypto.UserInfoManager;
import com.galnerex.my.R;
import com.galnerex.my.utils.ActivityNavigator;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.BaseActivity;

/**
 * 更换手机号: shows the bound number and starts the change (new number, then its SMS code).
 */
public class SettingUpdateMobileActivity extends BaseActivity {

    private TextView mobileText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shell_activity_setting_update_mobile);
        SToolBar toolBar = (SToolBar) fIb(R.id.shell_update_mobile_tool_bar);
        toolBar.setCenterTxt("手机号");
        toolBar.setLeftClickListener(view -> finish());
        mobileText = (TextView) fIb(R.id.shell_update_mobile_current);
        // No extras are passed, because the next screen asks for the new number itself.
        fIb(R.id.shell_update_mobile_change).setOnClickListener(view ->
                ActivityNavigator.startActivity(this, SettingUpdateMobileNextActivity.class, null));
        showMobile();
    }

    private void showMobile() {
        // maskMobile turns a missing number into "", so the line then ends right after the colon.
        mobileText.setText("当前绑定手机号：" + SettingMobileActivity.maskMobile(UserInfoManager.getInstance().getMobile()));
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        super.onEventHandler(event);
        // 手机号已更换
        if (event.eventType == 30000103) {
            showMobile();
        }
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
