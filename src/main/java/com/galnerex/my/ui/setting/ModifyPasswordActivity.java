/*
 * Changes the user's password: the old and new values go to the server with the access token and
 * user id, and the screen closes on success. Each field has a right-side icon that toggles whether
 * its text is visible, tracked by a boolean flag that must agree with the style set in
 * initPasswordStyles. onCreate finds the views, then sets up the title bar, the request helper,
 * the initial styles and finally the listeners.
 */
package com.galnerex.my.ui.setting;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.util.ViewAnimator;
import com.example.ui.widget.EditTextPassword;
import com.example.ui.widget.titleBar.TitleBarHelper;
import com.galnerex.core.security.crypto.AppConfig;
import com.galnerex.core.security.crypto.UserInfoManager;
import com.galnerex.my.R;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.oldnetwork.RequestTypeEnum;
import com.ixnevel.corelib.core.oldnetwork.RequestUtil;

/**
 * <p>
 * 修改密码
 */
@Route(path = "/my/activity_modify_password")
public class ModifyPasswordActivity extends BaseActivity implements RequestUtil.OnHttpCallBack {

    EditTextPassword oldPasswordEdit;
    EditTextPassword newPasswordEdit;
    TextView errorMsgText;
    private TextView registerText;
    /**
     * Both flags record the current state: the old password starts visible and the new one starts
     * masked, matching initPasswordStyles.
     */
    boolean oldPasswordVisible = true;
    boolean newPasswordVisible = false;

    RequestUtil requestUtil;
    UserInfoManager userInfoStore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssound_activity_modify_password);
        oldPasswordEdit = (EditTextPassword) findViewById(R.id.old_password);
        newPasswordEdit = (EditTextPassword) findViewById(R.id.new_password);
        errorMsgText = (TextView) findViewById(R.id.error_msg);
        registerText = (TextView) findViewById(R.id.tv_register);
        ViewAnimator.getInstance().setDefaultStyle(this,registerText);
        initTitleBar();
        initData();
        initPasswordStyles();
        bindListeners();
    }

    private void bindListeners() {
        // 点击右侧图标切换密码可见
        oldPasswordEdit.setDrawableRightListener(() -> {
            // If the field is visible now, it is masked with the "off" icon, otherwise shown with
            // the "open" icon; the flag is flipped only after the change so it describes the new
            // state.
            if (oldPasswordVisible) {
                oldPasswordEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ssound_ic_password_off, 0);
                oldPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            } else {
                oldPasswordEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ssound_ic_password_open, 0);
                oldPasswordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            }
            oldPasswordVisible = !oldPasswordVisible;
        });
        newPasswordEdit.setDrawableRightListener(() -> {
            if (newPasswordVisible) {
                newPasswordEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ssound_ic_password_off, 0);
                newPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            } else {
                newPasswordEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ssound_ic_password_open, 0);
                newPasswordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            }
            newPasswordVisible = !newPasswordVisible;
        });
        registerText.setOnClickListener(view -> {
            // Hides any earlier error before checking, so a stale server message does not stay on
            // screen.
            errorMsgText.setVisibility(View.INVISIBLE);
            String oldPassword = oldPasswordEdit.getText().toString().trim();
            String newPassword = newPasswordEdit.getText().toString().trim();
            // Only the new password's trimmed length is checked locally, 6 to 12 inclusive:
            // "abc12" (5) shows the error label, "abc123" (6) is sent. The old password goes to
            // the server unchecked.
            if (newPassword.length() >= 6 && newPassword.length() <= 12) {
                requestUtil.sendModifyPasswordByOldPassRequest(AppConfig.getInstance().getAccessToken(), userInfoStore.getUserId(), oldPassword, newPassword);
            } else {
                errorMsgText.setVisibility(View.VISIBLE);
                errorMsgText.setText("");
            }
        });
    }

    /**
     * 修改TitleBar
     */
    private void initTitleBar() {
        TitleBarHelper.setupTitleBar(this,"");
    }

    private void initData() {
        // These instances are read by the submit listener, which bindListeners attaches after this
        // runs.
        userInfoStore = UserInfoManager.getInstance();
        requestUtil = RequestUtil.newInstance();
        // Routes every request result from this RequestUtil to onSuccessful and onFailed below.
        requestUtil.mOnHttpCallBack = this;
    }

    @Override
    protected boolean isStateColor() {
        return false;
    }

    private void initPasswordStyles() {
        // Sets the same state the toggles expect: the old field is visible with the "open" icon
        // and the new field masked with the "off" icon.
        oldPasswordEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ssound_ic_password_open, 0);
        oldPasswordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

        newPasswordEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ssound_ic_password_off, 0);
        newPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    @Override
    public void onSuccessful(RequestTypeEnum requestType, Object data) {
        // Any success callback, whatever its request type, shows the toast and closes the screen.
        Toast.makeText(ModifyPasswordActivity.this, "", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onFailed(String msg) {
        errorMsgText.setVisibility(View.VISIBLE);
        // A null message still reveals the error label but leaves its previous text in place.
        if (msg != null) {
            errorMsgText.setText(msg);
        }
    }

    /**
     * 单独处理按钮背景
     */
    @Override
    protected View initSkinView() {
        return registerText;
    }
}
