/*
 * Second step of registration. It shows the mobile from the MOBILE extra that the SMS went to,
 * takes the code and a password, and sends the registration through a RequestUtil whose callback
 * is built for each submission. The code field's countdown is tied to the mobile. It starts only
 * if CountdownHelper has none running for the number and otherwise continues the existing count;
 * tapping it resends the SMS. A rule link opens the registration agreement URL in a web view.
 * After a successful registration it posts event 40000100 with the mobile and password and
 * finishes.
 */
package com.galnerex.login.ui.regist;

import android.os.Bundle;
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
import com.ixnevel.corelib.ui.WebViewActivity;
import com.ixnevel.corelib.utils.CountsDownTimer;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.ToastUtils;

import com.galnerex.common.config.UrlConfig;
import com.galnerex.login.R;
import com.galnerex.net.api.LoginApi;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/login/activity_register_one")
public class RegisterOneActivity extends BaseActivity {

    private SToolBar toolBar;
    private TextView sendTipView;
    private TextView ruleView;
    private SEditTextLayout codeLayout;
    private SEditTextLayout passwordLayout;
    private View submitView;
    private String mobile;
    private CountsDownTimer countDownTimer;
    /**
     * Right-hand view of the code field, set in initViews only when that view is a CountdownView.
     * requestVerifyCode uses it after a successful send.
     */
    private CountdownView countdownView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //禁止截屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.ssound_activity_layout_register_one);
        StatusBars.applyStatusBarColor(this);
        toolBar = (SToolBar) fIb(R.id.id_register_one_tool_bar);
        sendTipView = (TextView) fIb(R.id.id_tv_msg_send);
        ruleView = (TextView) fIb(R.id.id_register_rule);
        codeLayout = (SEditTextLayout) fIb(R.id.id_register_code);
        passwordLayout = (SEditTextLayout) fIb(R.id.id_register_psd);
        submitView = fIb(R.id.id_update_psd_input_ok);

        initStub();
        initViews();
    }

    @Override
    protected boolean isStateColor() {
        return false;
    }

    private void initStub() {
    }

    private void initViews() {
        // The mobile is read before anything else because the tip text and the countdown below
        // both need it.
        mobile = getIntent().getStringExtra("MOBILE");
        sendTipView.setText(getString(R.string.ssound_txt_send_mobile_code, mobile));
        View view = codeLayout.getRightView();
        // A countdown left running by RegisterActivity or an earlier visit is continued through
        // setCurrentCount rather than started again.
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

        codeLayout.setRightClickListener(new SEditTextLayout.OnRightClickListener() {
            @Override
            public void onRightClick(View view) {
                // Resends the SMS for the same mobile. The countdown restarts only after the send
                // succeeds.
                requestVerifyCode();
            }
        });
        passwordLayout.setRightClickListener(new SEditTextLayout.OnRightClickListener() {
            @Override
            public void onRightClick(View view) {
                passwordLayout.togglePasswordVisibility();
            }
        });
        toolBar.setLeftClickListener(new SToolBar.LeftClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ruleView.setOnClickListener(v -> WebViewActivity.startActivity(this,
                UrlConfig.getInstance().getRegisterAgreementUrl(), ""));
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Values are read from the fields at click time and passed in the mobile,
                // password, code order that register2 expects.
                register2(mobile, passwordLayout.getEditText(), codeLayout.getEditText());
            }
        });
        // Four characters, the same length that register2 requires.
        codeLayout.setEtMaxLength(4);
        // Flips the code field's visibility state once during setup, just as a tap on the password
        // field's icon does for that field.
        codeLayout.togglePasswordVisibility();
    }

    /**
     * 注册
     */
    private void register2(String mobile, final String password, String code) {
        // Checks run in order, so a code such as 123 with a valid password reports only the code
        // error. The password must be 6 to 16 characters.
        if (code.length() != 4) {
            ToastUtils.showCenterToast(R.string.ssound_txt_register_error_code);
        } else if (password.length() > 16 || password.length() < 6) {
            ToastUtils.showCenterToast(R.string.ssound_txt_input_psd_normal);
        } else {
            DialogUtilsV1.showLoadingDialog(this, "");
            // A new helper with its own anonymous callback is made for each valid attempt, so this
            // attempt's result is handled only by the callback below.
            RequestUtil requestUtil = RequestUtil.newInstance();
            requestUtil.mOnHttpCallBack = new RequestUtil.OnHttpCallBack() {
                @Override
                public void onSuccessful(RequestTypeEnum requestTypeEnum, Object respData) {
                    DialogUtilsV1.closeLoadingDialog();
                    ToastUtils.showCenterToast("");
                    // RegisterOneActivity.this.mobile is the field rather than the parameter of
                    // the same name; both hold the number from the intent. Receivers of 40000100,
                    // such as RegisterActivity, finish on this event.
                    EventBusManager.getInstance().post(new EventBusManager.MessageEvent(40000100,
                            RegisterOneActivity.this.mobile, password));
                    finish();

                }

                @Override
                public void onFailed(String msg) {
                    DialogUtilsV1.closeLoadingDialog();
                    // Failure keeps the screen open and shows the message from the helper.
                    ToastUtils.showCenterToast(msg);
                }
            };
            // The result arrives in the callback above, which closes the loading dialog on both
            // outcomes.
            requestUtil.sendRegisterRequest(mobile, password, code);
        }
    }

    /**
     * Shows a dialog and sends the mobile with short=1. On success it restarts the countdown and
     * shows a toast; on failure it only closes the dialog.
     */
    private void requestVerifyCode() {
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
                countdownView.sendVerifyCode();
                ToastUtils.showShort("验证码发送成功");
            }

            @Override
            public void onFailure(String code, String msg, boolean isNetError) {
                DialogUtilsV1.closeLoadingDialog();
            }
        });

        requestManager.subscribe();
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
        switch (msg.eventType) {
            // This screen posts 40000100 itself after a successful registration, and
            // FindPasswordByMobileActivity posts it after a reset, so it closes on either.
            case 40000100:
                finish();
                break;
        }
    }

}
