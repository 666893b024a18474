/*
 * Abstract base for the login screen: it binds the layout's views, limits and masks the input
 * fields, shows the register link according to app config, and wires the buttons. A login attempt
 * runs doLogin, which validates the trimmed fields and sends an encrypted login request through
 * requestUtil, whose results come back to onSuccessful and onFailed on this class. A successful
 * login copies the result into UserInfoManager and AppConfig, then a second request fetches the
 * full profile, overwrites those fields, saves the username and opens the home route. Failed
 * attempts count toward an error-limit dialog, and two event types can fill in credentials and log
 * in automatically.
 */
package com.galnerex.login.ui.login;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.example.ui.bean.LoginEntity;
import com.example.ui.util.ImageLoader;
import com.example.ui.util.statusbar.StatusBars;
import com.example.ui.widget.VerificationEditView;
import com.example.ui.widget.dialog.DialogFactory;
import com.example.ui.widget.dialog.LoadingDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galnerex.common.AppRouter;
import com.galnerex.core.security.crypto.AppConfig;
import com.galnerex.core.security.crypto.RouterPrefs;
import com.galnerex.core.security.crypto.UserInfoManager;
import com.galnerex.login.R;
import com.galnerex.login.account.RecordStore;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.oldnetwork.RequestTypeEnum;
import com.ixnevel.corelib.core.oldnetwork.RequestUtil;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.UploadESLogUtil;
import com.ixnevel.corelib.utils.XSAESUtils;
import com.xs.utils.NetWorkUtil;

public abstract class BaseLoginActivity extends BaseActivity implements RequestUtil.OnHttpCallBack {
    protected SimpleDraweeView appLogo;
    protected TextView  appNameView;
    protected VerificationEditView usernameView;

    protected VerificationEditView  passwordView;

    protected TextView loginButton;
    protected TextView lostPasswordView;
    protected TextView  registerView;
    /**
     * Counts failures only while the network is connected and retryEnabled is true. Nothing shown
     * here resets it, so failures 1 and 2 show a toast, failure 3 shows the limit dialog, and
     * failure 4 onward shows toasts again.
     */
    private int errorCount;
    private final int  maxErrorCount = 3;
    protected LoadingDialog progressDialog;
    private boolean  retryEnabled = true;
    protected RequestUtil requestUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBars.applyStatusBarColor(this);
        setContentView(R.layout.ssound_activity_layout_login);

        appLogo = (SimpleDraweeView) findViewById(R.id.app_logo);
        appNameView = (TextView) findViewById(R.id.appNameTv);
        usernameView = (VerificationEditView) findViewById(R.id.username);
        passwordView = (VerificationEditView) findViewById(R.id.password);
        loginButton = (TextView) findViewById(R.id.bt_login);
        lostPasswordView = (TextView) findViewById(R.id.lost_password);
        registerView = (TextView) findViewById(R.id.regist);
        appLogo.setAspectRatio(1f);
        progressDialog = new LoadingDialog(this);
        progressDialog.setMessage("");

        // initViews runs only after every view is looked up, since it dereferences them; event
        // 60000112 also reruns it.
        initViews();
    }
    /**
     * Protected so subclasses can extend it. Each run sets up the inputs, rebinds every click
     * listener and replaces requestUtil with a new instance whose callback is this activity.
     */
    protected void initViews(){
        initLoginViews();
        bindListeners();
        initRequestUtil();
    }

    private void initLoginViews() {
        EditText editTextView = usernameView.getEditTextView();
        editTextView.setSingleLine(true);
        editTextView.setInputType(InputType.TYPE_CLASS_TEXT);
        // The username input is one line and is cut at 30 characters, so longer pasted text is
        // truncated by the filter.
        editTextView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        EditText passWordView = passwordView.getEditTextView();
        // The password variation takes effect only when combined with TYPE_CLASS_TEXT, and it
        // masks the typed characters.
        passWordView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        Drawable resShowImage = ContextCompat.getDrawable(this, R.drawable.ssound_ic_skin_login_logo);
        ImageLoader.getInstance().showImage(appLogo, "", resShowImage);
        // A forced register setting always shows the link. Otherwise the link is hidden only when
        // registration is off, and any other case keeps the visibility set in the layout.
        if (AppConfig.getInstance().isRegisterForced()) {
            registerView.setVisibility(View.VISIBLE);
        } else {
            if (!AppConfig.getInstance().isRegister()) {
                registerView.setVisibility(View.GONE);
            }
        }
    }

    private void bindListeners() {
        lostPasswordView.setOnClickListener(v -> AppRouter.getInstance().openFindPassword());//找回密码
        registerView.setOnClickListener(RegisterClickListener.getInstance());//注册
        loginButton.setOnClickListener(LoginClickListener.create(this));//登录
    }

    /**
     * Both fields are trimmed before the checks, so whitespace-only input counts as empty. The
     * password length must be 6 to 16 inclusive: five characters are rejected, sixteen pass.
     */
    protected void doLogin() {
        // 检验是否可以登录,如果是的话发送登录请求

        String username = usernameView.getEditTextView().getText().toString().trim();//帐号
        String password = passwordView.getEditTextView().getText().toString().trim();//密码
        if (username.isEmpty() || password.isEmpty()) {
            ToastUtils.showCenterToast(R.string.ssound_txt_login_account_empty);
            return;
        }

        if (password.length() < 6 || password.length() > 16) {
            ToastUtils.showCenterToast(R.string.ssound_txt_password_error);
            return;
        }

        String currentTimeMillis = String.valueOf(System.currentTimeMillis());


        // The plaintext is the millisecond timestamp string followed by the username, with the
        // password as the second argument, and the same timestamp is sent alongside. For example,
        // timestamp T and username user1 give T followed by user1.
        String enc_data = XSAESUtils.encrypt_AES(currentTimeMillis + username, password);
        requestUtil.sendLoginRequest(username, enc_data,
                currentTimeMillis, JPushInterface.getRegistrationID(this));
        // The loading dialog is shown after the request is handed off; onFailed or the user-info
        // callbacks close it.
        DialogUtilsV1.showLoadingDialog(this, "");
    }
    /*
     * RequestUtil
     */

    private void initRequestUtil(){
        requestUtil = RequestUtil.newInstance();
        // Routes login responses to this activity's onSuccessful and onFailed.
        requestUtil.mOnHttpCallBack = this;
    }

    @Override
    public void onSuccessful(RequestTypeEnum requestTypeEnum, Object object) {

        // Only the LOGIN type is handled; the data object is then cast to LoginEntity.
        if (requestTypeEnum.equals(RequestTypeEnum.LOGIN)) {
            String jpRegistrationID = JPushInterface.getRegistrationID(this);
            LogUtils.debug(jpRegistrationID);
            RouterPrefs.getInstance(this).setJpushRegistrationId(jpRegistrationID);
            LoginEntity data = (LoginEntity) object;

            UserInfoManager userInfo = UserInfoManager.getInstance();
            userInfo.setId(data.getId());
            userInfo.setAccountId(data.getAccountId());
            userInfo.setSchoolId(data.getSchoolId());
            userInfo.setSchoolName(data.getSchoolName());
            userInfo.setClassId(data.getClassId());
            userInfo.setClassName(data.getClassName());
            // Integer.parseInt throws NumberFormatException if the grade ID text is null or not a
            // whole number, which stops the rest of this handler.
            userInfo.setGradeId(Integer.parseInt(data.getGradeId()));
            userInfo.setPeriod(data.getPeriod());
            userInfo.setUsername(data.getUsername());
            userInfo.setTrueName(data.getTrueName());
            userInfo.setMobile(data.getMobile());
            userInfo.setVipEndTime(data.getVipEndTime());
            userInfo.setTryoutVipEndTime(data.getTryoutVipEndTime());
            userInfo.setVip(data.isVip);
           UploadESLogUtil.uploadForVip("BaseLoginActivity_onSuccessful_oldUserInfo.isVip",data.isVip);

            AppConfig.getInstance().setConfigData(data.getConfigData());


            // The loading dialog is still open here; requestUserInfo's callbacks close it.
            requestUserInfo();


        }
    }

    /**
     * Uses its own RequestUtil and anonymous callback, so profile results never reach the
     * activity's login callback or touch its error count.
     */
    private void requestUserInfo() {
        //获取用户信息
        RequestUtil requestUtil = RequestUtil.newInstance();
        requestUtil.mOnHttpCallBack = new RequestUtil.OnHttpCallBack() {
            @Override
            public void onSuccessful(RequestTypeEnum requestTypeEnum, Object object) {
                onUserInfoLoaded(requestTypeEnum, (UserInfoSettingEntity) object);
            }

            public void onUserInfoLoaded(RequestTypeEnum requestTypeEnum, UserInfoSettingEntity data) {
                UserInfoManager userInfo = UserInfoManager.getInstance();
                userInfo.setId(data.id);
                // The account ID is set from the same id as the user ID, replacing the value taken
                // from the login result.
                userInfo.setAccountId(data.id);
                userInfo.setMobile(data.mobile);
                userInfo.setUsername(data.username);
                userInfo.setTrueName(data.truename);
                userInfo.setSex(data.sex);
                userInfo.setAvatar(data.avatar);
                userInfo.setRole(data.role);
                userInfo.setVip(data.isVip);
                //数据埋点
                UploadESLogUtil.uploadForVip("BaseLoginActivity_startEnterActivity_data.isVip",data.isVip);
                userInfo.setVipEndTime(data.vipEndtime);
                userInfo.setTryoutVipEndTime(data.tryoutVipEndtime);
                userInfo.setVipDays(data.vipDays);
                userInfo.setStudentId(data.studentId);
                userInfo.setStudentState(data.studentState);
                userInfo.setSchoolId(data.schoolId);
                userInfo.setSchoolName(data.schoolName);
                userInfo.setClassId(data.classId);
                userInfo.setClassName(data.className);
                userInfo.setGradeId(data.gradeId);
                userInfo.setGradeName(data.gradeName);
                userInfo.setVersionId(data.versionId);
                userInfo.setPeriod(data.period);
                userInfo.setPeriodName(data.periodName);
                DialogUtilsV1.closeLoadingDialog();

                // Saves the trimmed username so that restoreUsername can put it back on the next
                // resume.
                RecordStore.saveRecord(usernameView.getEditTextView().getText().toString().trim());
                AppRouter.getInstance().openHome();
                BaseLoginActivity.this.finish();
            }

            @Override
            public void onFailed(String error) {
                DialogUtilsV1.closeLoadingDialog();
                UserInfoManager userInfo = UserInfoManager.getInstance();
                String userId = userInfo.getUserId();
                String token = userInfo.getToken();
                String loginName = userInfo.getLoginName();

                // If the profile request fails but the stored user ID, token and login name are
                // all non-empty, the flow continues to home anyway. If any of them is empty, it
                // stays on the login screen with no message.
                if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(token) || TextUtils.isEmpty(loginName)) {
                    return;
                }else{
                    AppRouter.getInstance().openHome();
                    BaseLoginActivity.this.finish();
                }


            }
        };

        requestUtil.sendRequestUseInfo();
    }

    @Override
    public void onFailed(String error) {
        DialogUtilsV1.closeLoadingDialog();
        handleLoginError(error);
    }
    private void handleLoginError(String error) {
        // Nothing is shown once the activity is finishing.
        if (isFinishing()) {
            return;
        }
        // Offline failures only show a toast and are not counted.
        if (NetWorkUtil.getInstance().isConnected(this) && retryEnabled) {
            errorCount++;
            // Because this is an equality check, the dialog appears only on exactly the third
            // counted failure.
            if (errorCount == maxErrorCount) {
                showErrorLimitDialog();
            } else {
                ToastUtils.showCenterToast(error);
            }
        } else {
            ToastUtils.showCenterToast(error);
        }
    }

    private void showErrorLimitDialog() {
        // The dialog cannot be cancelled, so the user must pick a button. The positive one
        // dismisses it to try again, the negative one dismisses it and opens find-password, and
        // the message is formatted with maxErrorCount.
        DialogFactory.createFailedDialog(this).setCancelable(false)
                .setPositiveText(R.string.ssound_txt_login_error_limit_input_again).setPositiveListener((dialog, which) -> dialog.dismiss())
                .setNegativeText(R.string.ssound_txt_login_error_limit_found_psd).setNegativeListener(DismissDialogListener.getInstance())
                .setMessage(getString(R.string.ssound_txt_login_error_limit, maxErrorCount)).build()
                .show();
    }


    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        switch (event.eventType) {
            // 60000112 reruns initViews and then falls through into the 40000100 case.
            case 60000112: {
                //登录
                initViews();
            }
            // falls through: log in with the credentials carried by the event
            case 40000100: {
                // Both data fields must be Strings, or nothing happens. The credentials are
                // written into the inputs, and doLogin applies the same checks as a button click.
                if (event.data instanceof String && event.data2 instanceof String) {
                    final String userName = (String) event.data;
                    final String password = (String) event.data2;
                    usernameView.getEditTextView().setText(userName);
                    passwordView.getEditTextView().setText(password);
                    doLogin();
                }
            }
            break;
            default:
                break;
        }


    }



    @Override
    protected boolean isStateColor() {
        return true;
    }


    @Override
    protected View initSkinView() {
        return loginButton;
    }




    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the username field is overwritten with the last saved record,
        // replacing anything typed before leaving the screen.
        restoreUsername();
    }

    /**
     * 恢复到上一次的账号上
     */
    private void restoreUsername() {
        String username = RecordStore.getLastRecord();
        usernameView.getEditTextView().setText(username);
    }

}
