/*
 * Collects a new password and submits it through RequestUtil, together with the token, uid, mobile
 * and code taken from the launching intent. RequestUtil's callbacks come back to this activity. A
 * drawable on the right of the password field switches the input between masked and visible. On
 * success the activity posts event 40000101, opens the login screen and finishes; on failure it
 * shows the error view.
 */
package com.galnerex.login.ui.forget;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.widget.EditTextPassword;
import com.example.ui.widget.titleBar.TitleBarHelper;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.oldnetwork.RequestTypeEnum;
import com.ixnevel.corelib.core.oldnetwork.RequestUtil;
import com.ixnevel.corelib.utils.ToastUtils;

import com.galnerex.common.AppRouter;
import com.galnerex.login.R;

/**
 * 重置密码
 */
@Route(path = "/login/activity_reset_password")
public class ResetPasswordActivity extends BaseActivity implements EditTextPassword.OnDrawableRightClickListener,
        RequestUtil.OnHttpCallBack {

    private EditTextPassword passwordInput;
    private TextView errorMsgView;
    private TextView resetButton;
    /**
     * Starts true and is inverted after each tap on the right-hand drawable, which decides which
     * branch the next tap takes.
     */
    private boolean passwordHidden = true;
    private RequestUtil requestUtil;
    private String token;
    private String uid;
    private String mobile;
    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssound_activity_reset_password);
        passwordInput = (EditTextPassword) findViewById(R.id.password);
        errorMsgView = (TextView) findViewById(R.id.error_msg);
        resetButton = (TextView) findViewById(R.id.tv_resetPassword);
        // The lambda only runs on a click, and by then readIntentExtras has filled token, uid,
        // mobile and code.
        resetButton.setOnClickListener(v -> submitNewPassword());
        setupTitleBar();
        initRequest();
        // Besides reading the extras, this call also registers the drawable click listener, so it
        // must run after passwordInput is bound.
        readIntentExtras();
    }

    @Override
    protected boolean isStateColor() {
        return false;
    }


    private void setupTitleBar() {
        TitleBarHelper.setupTitle(this, "");
    }

    private void readIntentExtras() {
        token = getIntent().getStringExtra("TOKEN");
        uid = getIntent().getStringExtra("UID");
        mobile = getIntent().getStringExtra("MOBILE");
        code = getIntent().getStringExtra("CODE");

        passwordInput.setDrawableRightListener(this);
    }

    private void initRequest() {
        requestUtil = RequestUtil.newInstance();
        requestUtil.mOnHttpCallBack = this;
    }

    @Override
    public void onDrawableRightClick() {
        // While the flag is true, the field gets the off icon and masked text input. Otherwise it
        // gets the open icon and the visible-password type.
        if (passwordHidden) {
            passwordInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ssound_ic_password_off, 0);
            passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            passwordInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ssound_ic_password_open, 0);
            passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }

        passwordHidden = !passwordHidden;
    }

    void submitNewPassword() {
        // The error view is hidden first so that an earlier error does not stay on screen once the
        // new password passes the check.
        errorMsgView.setVisibility(View.INVISIBLE);
        String userPassword = passwordInput.getText().toString().trim();
        // The trimmed length must be 6 to 12. For example, 13 characters shows the error view
        // instead of sending the request.
        if (userPassword.length() > 12 || userPassword.length() < 6) {
            errorMsgView.setText("");
            errorMsgView.setVisibility(View.VISIBLE);
        } else {
            requestUtil.sendRetPasswordRequest(token, uid, mobile, code, userPassword, userPassword,
                    "forgetPassword");
        }
    }

    @Override
    public void onSuccessful(RequestTypeEnum requestTypeEnum, Object respData) {
        ToastUtils.showShort("");
        //消息广播,关闭之前的界面
        EventBusManager.getInstance().post(new EventBusManager.MessageEvent(40000101));
        AppRouter.getInstance().openLogin();

        finish();
    }

    @Override
    public void onFailed(String msg) {
        // Any failure shows the same error view and leaves the user on this screen to retry.
        errorMsgView.setVisibility(View.VISIBLE);
        errorMsgView.setText("");
    }

    @Override
    protected View initSkinView() {
        return resetButton;
    }
}
