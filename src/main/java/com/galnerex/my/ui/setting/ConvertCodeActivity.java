/*
 * Lets the user type a redeem code and submit it with the access token from AppConfig. Success is
 * a two-step chain: a USEREDEEMCODE success triggers a user-info update request, and only a later
 * GET_USER_INFO success closes the screen. Any failure shows the server message under the input.
 * The send button's style follows the input length, and the back key is swallowed.
 */
package com.galnerex.my.ui.setting;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.util.DensityUtils;
import com.example.ui.util.ViewAnimator;
import com.example.ui.widget.ClearEditText;
import com.example.ui.widget.titleBar.TitleBarHelper;
import com.galnerex.core.security.crypto.AppConfig;
import com.galnerex.my.R;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.oldnetwork.RequestTypeEnum;
import com.ixnevel.corelib.core.oldnetwork.RequestUtil;

/**
 * 兑换代码界面
 */
@Route(path = "/my/activity_convert_code")
public class ConvertCodeActivity extends BaseActivity implements RequestUtil.OnHttpCallBack {
    private ClearEditText mobileEdit;
    private TextView errorMsgText;
    private TextView completeText;
    private RequestUtil requestUtil;
    /**
     * Used both as the input's maximum length and as the length at which the button turns enabled,
     * so only a full 7-character code enables it.
     */
    private  int codeLength=7;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssound_activity_convert_code);
        // Sets up the toolbar through the base class before the views are looked up and
        // TitleBarHelper styles the title bar.
        getToolbar(true,"");
        mobileEdit = (ClearEditText) findViewById(R.id.mobile);
        errorMsgText = (TextView) findViewById(R.id.error_msg);
        completeText = (TextView) findViewById(R.id.tv_compelete);
        initToolbar();
        // The click listener reads requestUtil only when clicked, and initRequest runs right
        // after, so the handler has a RequestUtil by the time the user can tap.
        initCodeInput();
        initRequest();
    }

    @Override
    protected boolean isStateColor() {
        return false;
    }

    /**
     * 修改TitleBar
     */
    private void initToolbar() {
        TitleBarHelper.setupTitleBarCompat(this,"");
    }

    /**
     * 初始化请求
     */
    private void initRequest() {
        requestUtil = RequestUtil.newInstance();
        // Makes this activity receive onSuccessful and onFailed for every request sent through
        // this RequestUtil.
        requestUtil.mOnHttpCallBack = this;
    }

    /**
     * 绑定编辑监听
     */
    private void initCodeInput() {
        // The length filter stops the field from ever holding more than codeLength characters, so
        // afterTextChanged only sees lengths 0 to 7.
        mobileEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(codeLength)});
        completeText.setOnClickListener(view -> requestUtil.sendUseRedeemCodeRequest(
                AppConfig.getInstance().getAccessToken(), mobileEdit.getText().toString().trim()));
        mobileEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // For example, 6 characters get the disabled style and 7 get the enabled one; both
                // pass a 50 dp offset, converted to pixels, to ViewAnimator.
                if (s.length() < codeLength) {
                    if (completeText != null) {
                        int offsetY = DensityUtils.dp2px(ConvertCodeActivity.this, 50.0F);
                        ViewAnimator.getInstance().setDisabledStyle(completeText, offsetY);
                    }
                } else {
                    if (completeText != null) {
                        int offsetY = DensityUtils.dp2px(ConvertCodeActivity.this, 50.0F);
                        ViewAnimator.getInstance().setEnabledStyle(ConvertCodeActivity.this, completeText, offsetY);
                    }
                }
            }
        });

    }


    /**
     * 处理返回事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key without calling super means the hardware back button does not
        // close this screen; the user leaves through a successful redeem or the toolbar.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 单独处理按钮背景
     */
    @Override
    protected View initSkinView() {
        return null;
    }

    @Override
    public void onSuccessful(RequestTypeEnum requestType, Object data) {
        // Both checks run on every success, so one callback type handles both steps of the
        // redeem-then-refresh chain.
        if (requestType.equals(RequestTypeEnum.USEREDEEMCODE)) {
            requestUtil.sendUpdateUserInfoRequest(AppConfig.getInstance().getAccessToken());
        }
        if (requestType.equals(RequestTypeEnum.GET_USER_INFO)) {
            finish();
        }
    }

    @Override
    public void onFailed(String msg) {
        // Makes the error label visible and shows the message as given.
        errorMsgText.setVisibility(View.VISIBLE);
        errorMsgText.setText(msg);
    }
}
