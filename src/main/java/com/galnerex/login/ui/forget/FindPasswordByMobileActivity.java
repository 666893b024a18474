/*
 * Resets the password for a mobile number passed in the launching intent. The user gets an SMS
 * code and enters it with a new password, and the server checks the code before the reset request
 * is sent. The code field's right-hand view is a countdown tied to that mobile. It starts on entry
 * unless CountdownHelper already has one running for the number, and it restarts after each
 * successful resend. Code verification goes through RetrofitRequestManager, while the reset itself
 * goes through the older RequestUtil, whose callbacks come back to this activity. After a
 * successful reset it posts two bus events, one carrying the mobile and the new password, and then
 * finishes.
 */
package com.galnerex.login.ui.forget;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.util.statusbar.StatusBars;
import com.example.ui.widget.SEditTextLayout;
import com.example.ui.widget.countview.CountdownHelper;
import com.example.ui.widget.countview.CountdownView;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.core.oldnetwork.RequestTypeEnum;
import com.ixnevel.corelib.core.oldnetwork.RequestUtil;
import com.ixnevel.corelib.utils.CountsDownTimer;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.ToastUtils;

import com.galnerex.login.R;
import com.galnerex.net.api.LoginApi;

import java.util.HashMap;
import java.util.Map;

/**
 * describe :通过手机号修改密码
 */
@Route(path = "/login/activity_find_password_by_mobile")
public class FindPasswordByMobileActivity extends BaseActivity implements RequestUtil.OnHttpCallBack {

    private SToolBar toolBar;
    private TextView sendTipView;
    private SEditTextLayout codeLayout;
    private SEditTextLayout passwordLayout;
    private TextView submitButton;
    private CountdownView countdownView;
    /**
     * Request helper used only for the final reset call; onCreate sets this activity as its
     * callback target.
     */
    private RequestUtil requestUtil;
    private CountsDownTimer countDownTimer;
    /**
     * Number from the MOBILE intent extra, or null if the extra is absent. It is sent with every
     * SMS, verify and reset request and shown in the tip text.
     */
    private String mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //禁止截屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.ssound_activity_find_password_by_mobile);
        StatusBars.applyStatusBarColor(this);
        // Views must be bound before listeners are attached, because initListeners dereferences
        // the toolbar, both layouts and the submit button.
        initViews();
        initListeners();
        requestUtil = RequestUtil.newInstance();
        // Setting the callback field routes onSuccessful and onFailed for requests made through
        // this helper back to this activity.
        requestUtil.mOnHttpCallBack = this;
    }

    private void initListeners() {
        toolBar.setLeftClickListener(new SToolBar.LeftClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // A tap on the countdown only requests a fresh SMS. The countdown restarts when that
        // request succeeds, not on the tap itself.
        codeLayout.setRightClickListener(new SEditTextLayout.OnRightClickListener() {
            @Override
            public void onRightClick(View view) {
                //发送验证码
                requestVerifyCode();
            }
        });

        passwordLayout.setRightClickListener(new SEditTextLayout.OnRightClickListener() {
            @Override
            public void onRightClick(View view) {
                passwordLayout.togglePasswordVisibility();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String code = codeLayout.getEditText();
                // An empty code is rejected here. A non-empty one must still pass the
                // four-character check in verifyCode before any network call is made.
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.showCenterToast(R.string.ssound_txt_forget_psd_mobile_register_code_empty);
                } else {
                    //验证
                    verifyCode(code);
                }
            }
        });
    }

    @Override
    protected boolean isStateColor() {
        return false;
    }

    private void initViews() {
        // The mobile is read first because the tip text and the countdown setup below both use it.
        mobile = getIntent().getStringExtra("MOBILE");
        toolBar = (SToolBar) fIb(R.id.id_find_psd_mobile_tool_bar);
        sendTipView = (TextView) fIb(R.id.id_find_psd_mobile_tv_msg_send);

        sendTipView.setText(getString(R.string.ssound_txt_send_mobile_code, mobile));
        codeLayout = (SEditTextLayout) fIb(R.id.id_find_psd_mobile_code);
        codeLayout.setEtInputType(InputType.TYPE_CLASS_NUMBER);
        countdownView = (CountdownView) codeLayout.getRightView();
        View view = codeLayout.getRightView();
        // If no countdown is running for this number, entering the screen starts one. Otherwise
        // the view picks up the current count for the number, so reopening the screen does not
        // start a second one.
        if (view != null && view instanceof CountdownView) {
            countdownView = (CountdownView) view;
            countdownView.setMobile(mobile);
            boolean needCountDown = CountdownHelper.hasCountdown(mobile);
            if (!needCountDown) {
                countdownView.sendVerifyCode();
            } else {
                countdownView.setCurrentCount(mobile);
            }
        }
        passwordLayout = (SEditTextLayout) fIb(R.id.id_find_psd_mobile);
        submitButton = (TextView) fIb(R.id.id_find_psd_mobile_input_ok);

        // Caps the code input at 4, the same length that verifyCode requires.
        codeLayout.setEtMaxLength(4);
    }

    /**
     * 发送验证码
     */
    private void requestVerifyCode() {
        // Shows a blocking dialog and sends the mobile with short=1 to the SMS endpoint. On
        // failure it only closes the dialog, and the countdown stays as it was.
        DialogUtilsV1.showLoadingDialog(this, "正在发送验证码，请稍后...");
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("short", "1");

        RetrofitRequestManager<Integer> requestManager = new RetrofitRequestManager<>(this);
        requestManager.setSourceObservable(LoginApi.getInstance().sendSmsCode(params));
        requestManager.setObserverCallback(new ObserverCallback<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                // The isFinishing check keeps the callback from touching the dialog or views after
                // the user has left while the request was in flight.
                if (!isFinishing()) {
                    DialogUtilsV1.closeLoadingDialog();
                    countdownView.sendVerifyCode();
                    sendTipView.setText(getString(R.string.ssound_txt_send_mobile_code, mobile));
                }
            }

            @Override
            public void onFailure(String code, String msg, boolean isNetError) {
                if (!isFinishing()) {
                    DialogUtilsV1.closeLoadingDialog();
                }
            }
        });

        requestManager.subscribe();
    }

    /**
     * 验证验证码
     */
    private void verifyCode(final String code) {
        // Only a code of exactly four characters reaches the server. A three-character code such
        // as 123 just shows a toast.
        if (code.length() != 4) {
            ToastUtils.showCenterToast(R.string.ssound_txt_register_error_code);
        } else {
            DialogUtilsV1.showLoadingDialog(this, "正在验证，请稍后...");

            Map<String, String> params = new HashMap<>();
            params.put("mobile", mobile);
            params.put("verifycode", code);

            RetrofitRequestManager<String[]> requestManager = new RetrofitRequestManager<>(this);
            requestManager.setSourceObservable(LoginApi.getInstance().verifySmsCode(params));
            requestManager.setObserverCallback(new ObserverCallback<String[]>() {
                @Override
                public void onSuccess(String[] strings) {
                    if (!isFinishing()) {
                        DialogUtilsV1.closeLoadingDialog();
                        // The verified code is passed on to the reset. The password is only
                        // checked at this point, so a bad password is reported after the code has
                        // already been accepted.
                        resetPassword(code);
                    }
                }

                @Override
                public void onFailure(String code, String msg, boolean isNetError) {
                    if (!isFinishing()) {
                        DialogUtilsV1.closeLoadingDialog();
                        // On failure the server-supplied message is shown and the user stays on
                        // the screen to retry.
                        ToastUtils.showCenterToast(msg);
                    }
                }
            });
            requestManager.subscribe();
        }
    }

    /**
     * 找回密码
     */
    private void resetPassword(String code) {
        String psw = passwordLayout.getEditText();
        // The length must be 6 to 16 inclusive. A password of 5 or 17 characters gives a toast,
        // while one of 6 or 16 is sent.
        if (psw.length() > 16 || psw.length() < 6) {
            ToastUtils.showCenterToast(R.string.ssound_txt_input_psd_normal);
        } else {
            // This flow has no token or uid, so both are sent as empty strings. The same password
            // fills both password arguments, and the result arrives in onSuccessful or onFailed.
            requestUtil.sendRetPasswordRequest("", "", mobile, code, psw, psw,
                    "forgetPassword");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    protected View initSkinView() {
        return null;
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent msg) {
        super.onEventHandler(msg);
        // This screen posts 40000101 itself after a successful reset, and ResetPasswordActivity
        // posts it too, so an open instance closes in either case.
        switch (msg.eventType) {
            case 40000101:
                finish();
                break;
        }
    }

    @Override
    public void onSuccessful(RequestTypeEnum requestTypeEnum, Object respData) {
        // Only the reset request type is acted on. The 40000100 event carries the mobile and the
        // password still in the field, and RegisterActivity and RegisterOneActivity finish when
        // they receive it.
        if (RequestTypeEnum.RESET_FIND_PASSWORD == requestTypeEnum) {
            ToastUtils.show(this, R.string.ssound_txt_psd_reset_success);
            //关闭重置密码页面
            EventBusManager.getInstance().post(new EventBusManager.MessageEvent(40000101));
            EventBusManager.getInstance().post(new EventBusManager.MessageEvent(40000100, mobile, passwordLayout
                    .getEditText()));

            finish();
        }
    }

    @Override
    public void onFailed(String s) {

    }
}
