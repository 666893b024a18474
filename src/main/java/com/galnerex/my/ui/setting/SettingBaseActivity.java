/*
 * Base settings screen. onCreate binds the profile and setting rows from one layout, wires their
 * click handlers, then fills subtitles and visibility from UserInfoManager and AppConfig;
 * subclasses supply only updateExtraViews, which every refresh calls. A refresh runs at start and
 * again on event type 30000103. Pictures chosen from the avatar row come back to
 * onPictureSelectedCallback, which previews and uploads them. avatarUrl is the shared state used
 * for cache eviction, for restoring the avatar after a failed upload, and at logout. Logout goes
 * from showLogoutDialog to a server clean call and then to logoutUser.
 */
package com.galnerex.my.ui.setting;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;

import com.example.ui.util.ImageLoader;
import com.example.ui.util.statusbar.StatusBars;
import com.example.ui.widget.MyInfoItemView;
import com.example.ui.widget.dialog.DialogFactory;
import com.example.ui.widget.dialog.LoadingDialog;
import com.example.ui.widget.dialog.LoadingDialog2;
import com.example.ui.widget.toolbar.SToolBar;
import com.galnerex.core.security.crypto.AppConfig;
import com.galnerex.core.security.crypto.UserInfoManager;
import com.galnerex.my.R;
import com.galnerex.my.net.api.FeedbackApi;
import com.galnerex.my.utils.ActivityNavigator;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.updateapp.UpdateAppManager;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.UpdateUserAvatarEntity;
import com.ixnevel.corelib.ui.CutActivity;
import com.ixnevel.corelib.ui.WebViewActivity;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.ImageUtils;
import com.ixnevel.corelib.utils.PictureSelectUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.ViewUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 基础的系统设置界面,放置公共的业务逻辑
 *
 */
public abstract class SettingBaseActivity extends BaseActivity implements PictureSelectUtils.EpzPictureSelectedCallback {
    private SToolBar toolBar;
    protected MyInfoItemView headerItem;
    protected MyInfoItemView usernameItem;
    protected MyInfoItemView schoolItem;
    protected MyInfoItemView mobileItem;
    protected MyInfoItemView passwordItem;
    protected MyInfoItemView accountItem;
    protected MyInfoItemView userNeedKnowItem;
    protected MyInfoItemView agreementItem;
    protected MyInfoItemView privacyItem;
    protected MyInfoItemView aboutItem;
    private MyInfoItemView checkUpdateItem;
    protected RelativeLayout logoutLayout;
    protected UserInfoManager userInfo;
    /**
     * URL of the avatar currently shown. It is evicted from the image cache at logout and before
     * an uploaded URL replaces it, and it is reloaded when an upload fails.
     */
    private String avatarUrl;
    /**
     * Created at the end of onCreate, after the first refreshUserInfo, so a subclass's
     * updateExtraViews sees it as null on that first call.
     */
    protected LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBars.applyStatusBarColor(this);
        // Every findViewById below needs this layout, so setContentView must stay before them.
        setContentView(R.layout.ssound_activity_setting);
        headerItem = (MyInfoItemView) findViewById(R.id.item_header);
        usernameItem = (MyInfoItemView) findViewById(R.id.item_username);
        schoolItem = (MyInfoItemView) findViewById(R.id.item_school);
        mobileItem = (MyInfoItemView) findViewById(R.id.item_mobile);
        accountItem = (MyInfoItemView) findViewById(R.id.item_account);
        passwordItem = (MyInfoItemView) findViewById(R.id.item_password);
        userNeedKnowItem = (MyInfoItemView) findViewById(R.id.item_user_need_know);
        agreementItem = (MyInfoItemView) findViewById(R.id.item_agreement);
        privacyItem = (MyInfoItemView) findViewById(R.id.item_privacy);
        aboutItem = (MyInfoItemView) findViewById(R.id.item_about);
        logoutLayout = (RelativeLayout) findViewById(R.id.logoutline);
        checkUpdateItem = (MyInfoItemView) findViewById(R.id.item_check_update);
        toolBar = (SToolBar) findViewById(R.id.id_setting_tool_bar);
        // Listeners are attached before refreshUserInfo because setOnClickListener makes a view
        // clickable; that would undo the refresh's setClickable(false) on the mobile row if it
        // came later.
        initListeners();
        initData();
        refreshUserInfo();
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage("正在加载...");
    }

    private void initListeners() {
        // Routing the toolbar back button through onBackPressed means that a subclass's back
        // handling also covers the toolbar.
        toolBar.setLeftClickListener(new SToolBar.LeftClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        headerItem.setOnClickListener(AvatarClickListener.create(this));
        // Both the arrow and the enabled state follow isChangeStudentName; a disabled view does
        // not perform clicks, so the nickname listener runs only when renaming is allowed.
        usernameItem.setRightImageVisible(AppConfig.getInstance().isChangeStudentName());
        usernameItem.setEnabled(AppConfig.getInstance().isChangeStudentName());
        usernameItem.setOnClickListener(NicknameClickListener.create(this));
        schoolItem.setOnClickListener(NoOpClickListener.getInstance());
        mobileItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Relies on userInfo, which refreshUserInfo assigns. With no mobile number the
                // binding flow opens at SettingUpdateMobileNextActivity with an empty bundle;
                // otherwise SettingUpdateMobileActivity opens.
                if (TextUtils.isEmpty(SettingBaseActivity.this.userInfo.getMobile())) {
                    //取绑定手机的第一步
                    Bundle bundle = new Bundle();
                    ActivityNavigator.launchActivity(SettingBaseActivity.this, SettingUpdateMobileNextActivity.class, bundle);
                } else {
                    ActivityNavigator.startActivity(SettingBaseActivity.this, SettingUpdateMobileActivity.class, null);
                }
            }
        });
        passwordItem.setOnClickListener(PasswordClickListener.create(this));
        userNeedKnowItem.setOnClickListener(ConfigClickListener.getInstance());
        aboutItem.setOnClickListener(AboutUsClickListener.create(this));
        logoutLayout.setOnClickListener(LogoutClickListener.create(this));
        agreementItem.setOnClickListener(UserAgreementClickListener.create(this));
        privacyItem.setOnClickListener(PrivacyPolicyClickListener.create(this));
        checkUpdateItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog cannot be cancelled, so the user waits until the update manager calls
                // onCompleted, the only place that dismisses it.
                final LoadingDialog2 dialog = DialogFactory.createCustomDialog(SettingBaseActivity.this);
                dialog.setCancelable(false);
                dialog.show();
                UpdateAppManager.instance(SettingBaseActivity.this).checkNewVersion(SettingBaseActivity.this, AppConfig.getInstance().getAppId(), new UpdateAppManager.UpdateCallBack() {
                    @Override
                    public void onUpdated() {
                    }

                    @Override
                    public void onNormal() {
                        ToastUtils.showCenterToast("已是最新版本!");
                    }

                    @Override
                    public void onCompleted() {
                        dialog.dismiss();
                    }
                });
            }
        });
    }


    /**
     * Called at the end of every refreshUserInfo, after the base rows are filled but before the
     * device-build and YOUR_APP_ID_2 steps, so those steps win over subclass changes to the
     * header, mobile, password or username rows.
     */
    protected abstract void updateExtraViews();

    private void initData() {

    }

    /**
     * Runs more than once, from onCreate and on event type 30000103, so each branch sets its value
     * explicitly instead of relying on the layout default.
     */
    private void refreshUserInfo() {
        // Only Resources.NotFoundException is caught; when it is thrown, the rest of this block is
        // skipped but the visibility steps after it still run.
        try {
            //开关是否显示手机号
            mobileItem.setVisibility(AppConfig.getInstance().isBindtel() ? View.VISIBLE : View.GONE);
            //开关是否显示修改密码
            passwordItem.setVisibility(AppConfig.getInstance().isUpdpasswd() ? View.VISIBLE : View.GONE);
            userInfo = UserInfoManager.getInstance();
            String username = userInfo.getUserName();
            final String avatar = userInfo.getAvatar();
            String mobile = userInfo.getMobile();
            String school = userInfo.getSchool();
            String account = userInfo.getAccount();
            if (!TextUtils.isEmpty(account)) {
                accountItem.setSubTitleView(account);
            } else {
                accountItem.setSubTitleView("未填");
            }
            // A null username goes to the else branch and is passed through as it is; only a
            // non-null empty name shows 未填.
            if (username != null && TextUtils.isEmpty(username)) {
                usernameItem.setSubTitleView("未填");
            } else {
                usernameItem.setSubTitleView(username);
            }
            // A school value of 0 counts as empty, so 0 shows 未填 while any other non-empty value
            // is shown as given.
            if (school != null && (TextUtils.isEmpty(school) || school.equals("0"))) {
                schoolItem.setSubTitleView("未填");
            } else {
                schoolItem.setSubTitleView(school);
            }
            if (mobile != null && TextUtils.isEmpty(mobile)) {
                mobileItem.setSubTitleView("绑定手机");
            } else {
                mobileItem.setSubTitleView(maskPhone(mobile));
            }
            // With app id YOUR_APP_ID_1 the mobile row stays visible but does not react to taps.
            // Both branches set clickability, so a later refresh with another id restores it.
            if ("YOUR_APP_ID_1".equals(AppConfig.getInstance().getAppId())) {
                mobileItem.setClickable(false);
            } else {
                mobileItem.setClickable(true);
            }
            schoolItem.setVisibility("YOUR_APP_ID_1".equals(AppConfig.getInstance().getAppId()) ? View.GONE : View.VISIBLE);
            // The URL is stored before loading so that later cache eviction and the upload-failure
            // restore use this same value.
            avatarUrl = avatar;
            loadAvatar(avatarUrl);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        // Replaces the school visibility set inside the try, so isShowSchool alone decides that
        // row.
        schoolItem.setVisibility(AppConfig.getInstance().isShowSchool() ? View.VISIBLE : View.GONE);
        //子类实现更新额外的View
        updateExtraViews();

        // On device builds the avatar row is hidden; the update check is hidden only when both
        // isDeviceBuild and isXiaomiStore are true.
        headerItem.setVisibility(AppConfig.getInstance().isDeviceBuild() ? View.GONE : View.VISIBLE);
        checkUpdateItem.setVisibility((AppConfig.getInstance().isDeviceBuild() &&
                AppConfig.getInstance().isXiaomiStore()) ? View.GONE : View.VISIBLE);

        // Runs last, so for app id YOUR_APP_ID_2 these four rows stay hidden whatever the flags
        // above or updateExtraViews set.
        if (TextUtils.equals("YOUR_APP_ID_2", AppConfig.getInstance().getAppId())) {
            mobileItem.setVisibility(View.GONE);
            passwordItem.setVisibility(View.GONE);
            usernameItem.setVisibility(View.GONE);
            headerItem.setVisibility(View.GONE);
        }
    }


    /**
     * Passes url to the header row's image view together with the bundled small head drawable; it
     * is used on refresh, after a successful upload and after a failed one.
     */
    private void loadAvatar(String url) {
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ssound_ic_skin_station_head_small);
        headerItem.loadDraweeImage(url, drawable);
    }

    @Override
    protected boolean isStateColor() {
        return false;
    }

    /**
     * Replaces the characters at indexes 3 to 6 with asterisks and keeps the rest; null, empty or
     * values of at most six characters come back unchanged. Example: 0123456789 becomes
     * 012****789, and 1234567 becomes 123****.
     */
    private String maskPhone(String phone) {
        if (TextUtils.isEmpty(phone) || phone.length() <= 6) {
            return phone;
        }

        StringBuilder src = new StringBuilder();
        char i;
        for (int j = 0; j < phone.length(); j++) {
            i = phone.charAt(j);
            if (j >= 3 && j <= 6) {
                src.append('*');
            } else {
                src.append(i);
            }
        }
        return src.toString();
    }

    /**
     * Package-private so listeners in this package can open it, and final so subclasses cannot
     * change it. The positive button dismisses and then calls logout; the negative button and the
     * back key only close the dialog.
     */
    final void showLogoutDialog() {
        DialogFactory
                .createFailedDialog(this).setMessage(R.string.ssound_txt_setting_logout_tips)
                .setPositiveListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        logout();
                    }
                }).setNegativeListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setCancelable(true)
                .setPositiveText(R.string.ssound_txt_setting_logout_sure)
                .setNegativeText(R.string.ssound_txt_setting_logout_cancel)
                .create().show();
    }

    /**
     * Evicts the current avatar from the image cache, then sends the clean request with device
     * type 0, the JPush registration id and the access token.
     */
    private void logout() {
        ImageLoader.getInstance().evictFromCache(avatarUrl);
        Map<String, String> params = new HashMap<>();
        params.put("device_type", "0");
        params.put("registration_id", JPushInterface.getRegistrationID(this));
        params.put("access-token", AppConfig.getInstance().getAccessToken());

        // The request runs on the io scheduler and reports back on the main thread. onNext and
        // onError both call logoutUser, so a failed server call still leads to the local logout.
        Api.instance().getUserService().clean(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<String>>() {
                    @Override
                    public void onNext(BaseEntity<String> response) {
                        logoutUser();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        logoutUser();
                    }
                });
    }

    @Override
    public String[] getNeedPermissions() {
        // Write-storage and camera permissions, reported to BaseActivity through this override.
        return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    }

    @Override
    protected View initSkinView() {
        return null;
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent messageEvent) {
        // super runs first so the base handling is kept; event type 30000103 re-runs
        // refreshUserInfo, including updateExtraViews, and other types are ignored here.
        super.onEventHandler(messageEvent);
        switch (messageEvent.eventType) {
            //收到这个消息后刷新
            case 30000103:
                refreshUserInfo();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After super has run, codes 10000 to 10002 go to PictureSelectUtils with this activity;
        // other codes get no extra handling.
        switch (requestCode) {
            //选择图片相关的请求码,交给图片选择工具处理
            case 10000:
            case 10001:
            case 10002:
                PictureSelectUtils.getInstance().onActivityResultCb(this, requestCode, resultCode, data);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPictureSelectedCallback(Bitmap bitmap, File pictureFile) {
        // A null bitmap ends here, with no preview and no upload.
        if (bitmap != null) {
            // Shows the cropped file from CutActivity's avatar path straight away, before the
            // upload finishes; onFailure later reloads the previous URL over it.
            headerItem.getSimpleDraweeView().setImageURI(
                    "file://"
                            + CutActivity.getAvatarPath(this)
                            + CutActivity.AVATAR_PATH);
            // The bitmap is turned into bytes for the request body.
            byte[] bytes = ImageUtils.bitmap2Bytes(bitmap);
            uploadAvatar(bytes);
        }
    }

    /**
     * Shows a blocking loading dialog, sends the bytes with the access token through FeedbackApi,
     * and closes the dialog on both success and failure.
     */
    private void uploadAvatar(byte[] bitmapByte) {
        DialogUtilsV1.showLoadingDialog(this, "正在上传，请稍后...");
        Map<String, RequestBody> params = new TreeMap<>();
        // With null bytes the map stays empty, but the request is still sent.
        if (bitmapByte != null) {
            RequestBody body = RequestBody.create(MediaType.parse("image/png"), bitmapByte);
            // The key joins the form field User[avatar] with a quoted filename image.png in one
            // string, so a part header built from the key names both.
            params.put("User[avatar]\"; filename=\"image.png", body);
        }
        RetrofitRequestManager<UpdateUserAvatarEntity> requestManager = new RetrofitRequestManager<>(this);
        requestManager.setSourceObservable(FeedbackApi.getInstance().uploadAvatar(AppConfig.getInstance().getAccessToken(), params));
        requestManager.setObserverCallback(new ObserverCallback<UpdateUserAvatarEntity>() {
            @Override
            public void onSuccess(UpdateUserAvatarEntity entity) {
                // The old URL is evicted before avatarUrl is replaced, because it is no longer
                // known after that. The new URL is the fixed prefix plus entity.result.
                ImageLoader.getInstance().evictFromCache(avatarUrl);
                avatarUrl = "http://avatar.example" + entity.result;
                loadAvatar(avatarUrl);
                DialogUtilsV1.closeLoadingDialog();
                ToastUtils.showShort("修改成功");
                //通知其他界面头像已更新
                EventBusManager.getInstance().post(
                        new EventBusManager.MessageEvent(30000105, "http://avatar.example" + entity.result));
            }

            @Override
            public void onFailure(String code, String error, boolean isShow) {
                DialogUtilsV1.closeLoadingDialog();
                // Reloading the previous avatarUrl replaces the local preview from
                // onPictureSelectedCallback, so the row goes back to the last uploaded avatar.
                loadAvatar(avatarUrl);
            }
        });
        // Nothing is sent until subscribe, so the source and the callback must be set before this
        // call.
        requestManager.subscribe();
    }
}
