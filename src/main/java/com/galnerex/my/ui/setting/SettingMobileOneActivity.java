/*
 * Second step of binding a mobile number: takes the number from the "MOBILE" extra, shows it
 * masked, and sends the typed SMS code with it to ProfileApi.bindMobile. Both the code field's
 * input listener and the confirm button end in onCodeInput, and the binding flag stops a second
 * request while one is running. On success, the number is stored in UserInfoManager, the success
 * screen opens with the number, and event 30000103 is posted before this screen closes. On
 * failure, the code field is cleared for another try.
 */
package com.galnerex.my.ui.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.ui.widget.ZFBPasswordView;
import com.example.ui.widget.toolbar.SToolBar;
import com.galnerex.core.security.crypto.UserInfoManager;
import com.galnerex.my.R;
import com.galnerex.my.net.api.ProfileApi;
import com.galnerex.my.utils.ActivityNavigator;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 绑定手机号, second step: the SMS code sent to the number under "MOBILE". The code is sent when
 * the code field is full or the confirm button is tapped; a right code binds the number.
 */
public class SettingMobileOneActivity extends BaseActivity {

    private ZFBPasswordView codeView;
    private String mobile;
    /**
     * True from sending a bind request until its callback runs; both callbacks reset it so that a
     * later code can be sent.
     */
    private boolean binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shell_activity_setting_mobile_one);
        mobile = getIntent().getStringExtra("MOBILE");
        SToolBar toolBar = (SToolBar) fIb(R.id.shell_mobile_one_tool_bar);
        toolBar.setCenterTxt("输入验证码");
        toolBar.setLeftClickListener(view -> finish());
        TextView tipText = (TextView) fIb(R.id.shell_mobile_one_tip);
        tipText.setText("验证码已发送至 " + SettingMobileActivity.maskMobile(mobile));
        codeView = (ZFBPasswordView) fIb(R.id.shell_mobile_one_code);
        codeView.setOnPasswordInputListener(SettingMobileOnePasswordListener.create(this));
        fIb(R.id.shell_mobile_one_ok).setOnClickListener(SettingMobileOneClickListener.create(this));
    }

    /**
     * The confirm button: sends what was typed.
     */
    void onConfirmClick(View view) {
        // A null text is sent as "", which onCodeInput refuses with a toast.
        onCodeInput(codeView.getText() == null ? "" : codeView.getText().toString().trim());
    }

    /**
     * Binds the number with code; an empty code is refused.
     */
    void onCodeInput(String code) {
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showCenterToast("请输入验证码");
            return;
        }
        // This check comes after the empty test, so an empty code still gets its toast while a
        // request runs, but a repeated tap with a code is dropped silently.
        if (binding) {
            return;
        }
        binding = true;
        DialogUtilsV1.showLoadingDialog(this, "正在验证，请稍后...");
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("verifycode", code);
        RetrofitRequestManager<String> requestManager = new RetrofitRequestManager<>(this);
        requestManager.setSourceObservable(ProfileApi.getInstance().bindMobile(params));
        requestManager.setObserverCallback(new ObserverCallback<String>() {
            @Override
            public void onSuccess(String result) {
                binding = false;
                DialogUtilsV1.closeLoadingDialog();
                // The stored number is updated before the event is posted, so screens that re-read
                // it on 30000103 show the new number.
                UserInfoManager.getInstance().setMobile(mobile);
                Bundle bundle = new Bundle();
                bundle.putString("MOBILE", mobile);
                ActivityNavigator.startActivity(SettingMobileOneActivity.this, SettingMobileActivity.class, bundle);
                // 设置页刷新手机号, 绑定流程的页面关闭
                EventBusManager.getInstance().post(new EventBusManager.MessageEvent(30000103));
                finish();
            }

            @Override
            public void onFailure(String code, String msg, boolean isNetError) {
                binding = false;
                DialogUtilsV1.closeLoadingDialog();
                // Clearing the field lets the user type a fresh code.
                codeView.setText("");
            }
        });
        requestManager.subscribe();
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
