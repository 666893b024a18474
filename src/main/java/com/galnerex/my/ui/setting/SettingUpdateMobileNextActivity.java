/*
 * First step of changing the bound number. sendCode checks the typed number with
 * MobileUtil.isMobile and asks LoginApi.sendSmsCode to text a code to it, with "short" set to "1".
 * On success it opens SettingMobileOneActivity with the number under "MOBILE". This screen stays
 * open underneath and closes itself when event 30000103, posted after a successful bind, arrives.
 */
package com.galnerex.my.ui.setting;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.example.ui.widget.toolbar.SToolBar;
import com.galnerex.my.R;
import com.galnerex.my.utils.ActivityNavigator;
import com.galnerex.net.api.LoginApi;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.MobileUtil;
import com.ixnevel.corelib.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 绑定手机号, first step: the new number. A valid number gets an SMS code and the code screen
 * (SettingMobileOneActivity) opens with it under "MOBILE".
 */
public class SettingUpdateMobileNextActivity extends BaseActivity {

    private EditText mobileEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shell_activity_setting_update_mobile_next);
        SToolBar toolBar = (SToolBar) fIb(R.id.shell_update_mobile_next_tool_bar);
        toolBar.setCenterTxt("绑定手机号");
        toolBar.setLeftClickListener(view -> finish());
        mobileEdit = (EditText) fIb(R.id.shell_update_mobile_next_edit);
        // A phone input type brings up the dial-pad keyboard, but it does not check the number;
        // sendCode does that.
        mobileEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        fIb(R.id.shell_update_mobile_next_send).setOnClickListener(view -> sendCode());
    }

    private void sendCode() {
        // The number is trimmed before the check, so stray spaces around a pasted number do not
        // make it fail.
        final String mobile = mobileEdit.getText().toString().trim();
        if (!MobileUtil.isMobile(mobile)) {
            ToastUtils.showCenterToast("请输入正确的手机号");
            return;
        }
        DialogUtilsV1.showLoadingDialog(this, "正在发送验证码，请稍后...");
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("short", "1");
        RetrofitRequestManager<Integer> requestManager = new RetrofitRequestManager<>(this);
        requestManager.setSourceObservable(LoginApi.getInstance().sendSmsCode(params));
        requestManager.setObserverCallback(new ObserverCallback<Integer>() {
            @Override
            public void onSuccess(Integer seconds) {
                DialogUtilsV1.closeLoadingDialog();
                Bundle bundle = new Bundle();
                bundle.putString("MOBILE", mobile);
                ActivityNavigator.startActivity(SettingUpdateMobileNextActivity.this, SettingMobileOneActivity.class, bundle);
            }

            @Override
            public void onFailure(String code, String msg, boolean isNetError) {
                // Nothing else happens on failure: the typed number stays and the user can tap
                // send again.
                DialogUtilsV1.closeLoadingDialog();
            }
        });
        requestManager.subscribe();
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        super.onEventHandler(event);
        // 绑定完成, 关闭本页
        if (event.eventType == 30000103) {
            // Closing on the bind event means that back from the success screen lands on the
            // current-number screen rather than on this step.
            finish();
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
