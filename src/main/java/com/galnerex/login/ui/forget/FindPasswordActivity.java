/*
 * Phone-number step of password recovery: the entered number is trimmed, format-checked and stored
 * in phoneNumber, which the later callbacks read. If a countdown for that number is already
 * running, the user goes straight to the code-entry route without any request. Otherwise a
 * registration check runs, and only a number the server reports as existing gets a new SMS code,
 * which starts the per-number countdown and opens the same route. Event 40000101 closes the
 * screen.
 */
package com.galnerex.login.ui.forget;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.util.statusbar.StatusBars;
import com.example.ui.widget.countview.CountdownHelper;
import com.example.ui.widget.dialog.DialogFactory;
import com.example.ui.widget.toolbar.SToolBar;
import com.galnerex.common.AppRouter;
import com.galnerex.login.R;
import com.galnerex.entity.CheckMobileResult;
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
 * The route path is the key other modules use to open this screen through the router.
 */
@Route(path = "/login/activity_find_password")//找回密码
public class FindPasswordActivity extends BaseActivity {


    private SToolBar toolBar;
    private EditText mobileEdit;
    private TextView nextButton;
    private TextView noMobileView;
    private TextView notBindingView;
    /**
     * Set on each submit from the trimmed input; checkMobileRegistered sends it and passes it on
     * to sendVerifyCode, so it must be assigned before that request starts.
     */
    private String phoneNumber;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssound_activity_find_password);
        StatusBars.applyStatusBarColor(this);
        toolBar = (SToolBar) fIb(R.id.id_forget_psd_tool_bar);
        mobileEdit = (EditText) fIb(R.id.id_forget_psd_mobile_number);
        nextButton = (TextView) fIb(R.id.id_forget_psd_button);
        noMobileView = (TextView) fIb(R.id.id_forget_psd_no_mobile);
        notBindingView = (TextView) fIb(R.id.id_forget_psd_no_mobile);
        initViews();
        bindListeners();
    }

    private void bindListeners() {
        toolBar.setLeftClickListener(new SToolBar.LeftClickListener() {
            @Override
            public void onClick(View view) {
                FindPasswordActivity.this.onBackPressed();
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitMobile();
            }
        });
        // Paint.setFlags replaces every paint flag, anti-aliasing included, so the next line turns
        // anti-aliasing back on after the underline is set.
        noMobileView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        noMobileView.getPaint().setAntiAlias(true);
        noMobileView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        notBindingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogFactory
                        .createPhoneBindDialog(FindPasswordActivity.this)
                        .setContent(R.string.ssound_txt_dialog_not_binding_phone)
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                        .build().show();
            }
        });
    }

    /**
     * Decides whether a new code is needed. For example, a valid number whose countdown is running
     * with 40 seconds left opens the code screen at once, while a valid number with no countdown
     * triggers checkMobileRegistered.
     */
    private void submitMobile() {
        phoneNumber = mobileEdit.getText().toString().trim();
        Boolean mobile = MobileUtil.isMobile(phoneNumber);
        if (mobile) {
            //此时判断remainSeconds的值
            boolean isCounting = CountdownHelper.isCounting(phoneNumber);
            if (isCounting) {
                long remainSeconds = CountdownHelper.getRemainSeconds(phoneNumber);
                // Any value other than -1 skips the network; -1 is handled the same as no running
                // countdown.
                if (remainSeconds != -1) {
                    AppRouter.getInstance().openFindPasswordByMobile(phoneNumber);
                } else {
                    checkMobileRegistered();
                }
            } else {
                checkMobileRegistered();
            }
        } else {
            // An invalid format only shows a toast; no request is made, and phoneNumber keeps the
            // rejected text.
            showToast(getString(R.string.ssound_txt_forget_psd_input_normal_mobile_num));
        }

    }

    private void showToast(String mobileNotExist) {
        ToastUtils.showCenterToast(mobileNotExist);
    }

    private void initViews() {

    }

    @Override
    protected boolean isStateColor() {
        return false;
    }


    /**
     * Requests an SMS code for the given number with the extra parameter short set to 1. Success
     * closes the loading dialog, starts a countdown keyed by this number, which submitMobile
     * checks later, and opens the code-entry route; failure only closes the dialog and shows no
     * message.
     */
    private void sendVerifyCode(final String mobile) {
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
                CountdownHelper.create(mobile).start();
                AppRouter.getInstance().openFindPasswordByMobile(mobile);
            }

            @Override
            public void onFailure(String code, String message, boolean is204) {
                // The dialog is closed only while the activity is not finishing.
                if (!isFinishing()) {
                    DialogUtilsV1.closeLoadingDialog();
                }
            }
        });
        requestManager.subscribe();
    }

    /**
     * 检查手机号是否已注册
     */
    private void checkMobileRegistered() {
        // Each callback path closes this loading dialog unless the activity is finishing.
        DialogUtilsV1.showLoadingDialog(this, "");
        Map<String, String> params = new HashMap<>();
        params.put("mobile", phoneNumber);
        RetrofitRequestManager<CheckMobileResult> requestManager = new RetrofitRequestManager<>(this);
        requestManager.setSourceObservable(LoginApi.getInstance().checkMobile(params));
        requestManager.setObserverCallback(new ObserverCallback<CheckMobileResult>() {
            @Override
            public void onSuccess(CheckMobileResult checkMobileResult) {
                if (isFinishing()) {
                    return;
                }
                DialogUtilsV1.closeLoadingDialog();
                // Only exist equal to 1 counts as registered; any other value shows the
                // not-registered toast. On 1, sendVerifyCode opens its own loading dialog right
                // after this one closes.
                if (checkMobileResult.exist == 1) {
                    sendVerifyCode(phoneNumber);
                } else {
                    showToast(getString(R.string.ssound_txt_forget_psd_mobile_num_not_exist));
                }
            }

            @Override
            public void onFailure(String code, String message, boolean is204) {
                if (!isFinishing()) {
                    DialogUtilsV1.closeLoadingDialog();
                    // The server's message is shown as the toast text.
                    showToast(message);
                }
            }
        });
        requestManager.subscribe();
    }


    @Override
    protected View initSkinView() {
        return null;
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        // The base handler runs first; here only event 40000101 is acted on, by finishing this
        // screen, and every other type falls to the empty default.
        super.onEventHandler(event);
        switch (event.eventType) {
            case 40000101: {
                //这里关闭本页
                finish();
            }
            break;
            default:
                break;
        }
    }


}
