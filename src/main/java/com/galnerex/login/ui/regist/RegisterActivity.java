/*
 * First step of registration. It takes a mobile number, validates it locally, and then either goes
 * straight to the code-and-password screen or first asks the server whether the number is
 * registered. CountdownHelper, keyed by the mobile, makes that choice: a countdown whose remaining
 * time is not -1 skips both the server check and a new SMS. An unregistered number without an
 * active countdown triggers an SMS send. Only a successful send starts the countdown for that
 * number and opens the next screen. The activity also finishes when it receives event 40000100.
 */
package com.galnerex.login.ui.regist;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.util.statusbar.StatusBars;
import com.example.ui.widget.countview.CountdownHelper;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.MobileUtil;
import com.ixnevel.corelib.utils.ToastUtils;

import com.galnerex.common.AppRouter;
import com.galnerex.entity.CheckMobileResult;
import com.galnerex.login.R;
import com.galnerex.net.api.LoginApi;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/login/activity_register")
public class RegisterActivity extends BaseActivity {

    private SToolBar toolBar;
    private TextView submitButton;
    private EditText mobileInput;
    /**
     * Trimmed number stored on each submit. sendVerifyCode and checkMobileRegistered both read it
     * from here instead of taking a parameter.
     */
    private String mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssound_activity_layout_register);
        StatusBars.applyStatusBarColor(this);
        initViews();
        initListeners();
    }

    private void initViews() {
        toolBar = (SToolBar) fIb(R.id.id_register_tool_bar);
        submitButton = (TextView) fIb(R.id.id_register_button);
        mobileInput = (EditText) fIb(R.id.id_register_mobile_number);
    }

    private void initListeners() {
        toolBar.setLeftClickListener(new SToolBar.LeftClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSubmit();
            }
        });
    }

    private void onSubmit() {
        // The number is trimmed before the empty and format checks, so input made only of spaces
        // counts as empty.
        mobile = mobileInput.getText().toString().trim();

        //手机账号检查
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.showCenterToast(R.string.ssound_txt_tips_empty_mobile);
        } else if (!MobileUtil.isMobile(mobile)) {
            ToastUtils.showCenterToast(R.string.ssound_no_mobile);
        } else {
            // Trace: if a countdown exists and getRemainingTime returns, say, 30, the user moves
            // on with no request. If it returns -1, or no countdown exists, the server check runs.
            boolean needCountDown = CountdownHelper.hasCountdown(mobile);
            if (needCountDown) {
                int diff = CountdownHelper.getRemainingTime(mobile);
                if (diff != -1) {
                    //说明是倒计时中，直接跳转到下一页
                    AppRouter.getInstance().openRegisterOne(mobile);
                } else {
                    //检测手机号是否已注册
                    checkMobileRegistered();
                }
            } else {
                //检测手机号是否已注册
                checkMobileRegistered();
            }
        }
    }

    @Override
    protected boolean isStateColor() {
        return false;
    }

    /**
     * On success this starts the CountdownHelper countdown for the mobile before opening
     * RegisterOneActivity, which checks hasCountdown for the same number on entry.
     */
    public void sendVerifyCode() {
        DialogUtilsV1.showLoadingDialog(this, "正在发送验证码，请稍后...");
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("short", "1");

        RetrofitRequestManager<Integer> requestManager = new RetrofitRequestManager<>(this);
        requestManager.setSourceObservable(LoginApi.getInstance().sendSmsCode(params));
        requestManager.setObserverCallback(new ObserverCallback<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                DialogUtilsV1.closeLoadingDialog();
                CountdownHelper.getCountdown(mobile).sendVerifyCode();
                //来到下一页
                AppRouter.getInstance().openRegisterOne(mobile);
            }

            @Override
            public void onFailure(String code, String msg, boolean isNetError) {
                // A failed send leaves the user on this screen, and no message is shown.
                DialogUtilsV1.closeLoadingDialog();
            }
        });

        requestManager.subscribe();
    }

    /**
     * 检测手机号是否已注册
     */
    private void checkMobileRegistered() {
        // Blocking dialog with empty text, closed in both callbacks.
        DialogUtilsV1.showLoadingDialog(this, "");
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);

        RetrofitRequestManager<CheckMobileResult> requestManager = new RetrofitRequestManager<>
                (this);
        requestManager.setSourceObservable(LoginApi.getInstance().checkMobile(params));
        requestManager.setObserverCallback(new ObserverCallback<CheckMobileResult>() {

            @Override
            public void onSuccess(CheckMobileResult result) {
                DialogUtilsV1.closeLoadingDialog();
                // Only registerStatus 0 continues, and any other value shows the registered-number
                // toast. For status 0, a countdown whose remaining time is not -1 means no SMS is
                // sent and nothing more happens here.
                if (result.registerStatus == 0) {
                    boolean needCountDown = CountdownHelper.hasCountdown(mobile);
                    if (needCountDown) {
                        int diff = CountdownHelper.getRemainingTime(mobile);
                        if (diff == -1) {
                            sendVerifyCode();
                        }
                    } else {
                        sendVerifyCode();
                    }
                } else {
                    ToastUtils.showCenterToast(R.string.ssound_txt_mobile_num_registered);
                }
            }

            @Override
            public void onFailure(String code, String msg, boolean isNetError) {
                DialogUtilsV1.closeLoadingDialog();
                // The server's message is shown as is.
                ToastUtils.show(msg);
            }
        });

        requestManager.subscribe();
    }

    @Override
    protected View initSkinView() {
        return null;
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent msg) {
        super.onEventHandler(msg);
        // 40000100 is posted by RegisterOneActivity after a registration and by
        // FindPasswordByMobileActivity after a reset, so this screen closes in both cases.
        switch (msg.eventType) {
            case 40000100:
                finish();
                break;
        }
    }
}
