/*
 * Runs the launch sequence: onCreate configures AppConfigHelper and asks it to make sure base app
 * info exists, and onComplete, the OnCompleteBaseInfo callback, then routes to the guide, login or
 * home screen. With status 0 it checks the stored agreement flag first, then whether base info and
 * user info are present. With status -1 it uses info already loaded, or else waits for
 * connectivity through NetStateObserver, which posts message 0 to handler to rerun initConfig.
 * User info fetched from the server is copied into UserInfoManager, and then the stored user id
 * and access token decide between login and home.
 */
package com.galnerex.caidou.ui.other;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.ixnevel.corelib.core.AppConfigHelper;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.core.oldnetwork.RequestTypeEnum;
import com.ixnevel.corelib.core.oldnetwork.RequestUtil;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.ixnevel.corelib.utils.MobileUtil;
import com.ixnevel.corelib.utils.SPUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.net.MockReUploadHelper;
import com.ixnevel.corelib.utils.net.XSNetWorkStateReceiver;
import com.galnerex.caidou.AppConstants;
import com.galnerex.caidou.data.UserInfoRepository;
import com.galnerex.caidou.util.Navigator;
import com.galnerex.caidou.ui.AppHomeActivity;
import com.galnerex.caidou.ui.GuideActivity;
import com.galnerex.common.AppRouter;
import com.galnerex.core.security.crypto.AppConfig;
import com.galnerex.core.security.crypto.UserInfoManager;
import com.galnerex.xiaot.R;

import java.util.HashMap;
import java.util.Map;

public class BaseWelcomeActivity extends BaseActivity implements AppConfigHelper.OnCompleteBaseInfo {

    private final int startMode = 0;

    /**
     * Message 0 reruns initConfig on the main thread and is sent by NetStateObserver once the
     * network returns; any other code is consumed and ignored.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    initConfig();
                    break;
                default:
                    break;
            }
            return true;
        }
    });

    @Override
    protected View initSkinView() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssound_activity_layout_welcome);
        initConfig();
    }

    @Override
    protected void onDestroy() {
        // Clearing the observer and pending messages before super keeps a late network change from
        // rerunning initConfig on a destroyed activity.
        XSNetWorkStateReceiver.setNetStateObserver(null);
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 相关app配置信息设置
     */
    private void initConfig() {
        // Upload data is reset only when the upload helper reports it is not active, so an upload
        // in progress keeps its state.
        resetUploadState();
        AppConfigHelper config = AppConfigHelper.instance();
        config.setAppId("YOUR_APP_ID");
        config.setAppInfoUrl(AppConstants.appInfoUrl);
        config.setScreenSize(MobileUtil.getScreenDpiInfo(this));
        config.makeSureInfoExist(this, false);
        //修改app包名
        AppConfig.getInstance().setAppPackage("com.galnerex.xiaot");
    }

    /**
     * 上传服务未运行时重置数据状态
     */
    private void resetUploadState() {
        MockReUploadHelper uploadHelper = MockReUploadHelper.getInstance(this);
        boolean isActive = uploadHelper.isActive();
        if (!isActive) {
            uploadHelper.resetDataState();
        }
    }

    @Override
    public void onComplete(int errStatus) {
        // Statuses other than 0 and -1 do nothing, which leaves the welcome screen showing.
        switch (errStatus) {
            case 0:
                // The flag becomes true only when the agreement dialog's accept button stores it,
                // so until then every launch with status 0 opens the guide.
                if (!isFirstRun()) {//是第一次
                    Navigator.startActivity(this, GuideActivity.class, null);
                    return;
                }
                if (AppConfigHelper.instance().hasLoadInfo()) {
                    if (AppConfigHelper.instance().hasUserInfo()) {
                        loadUserInfo();
                    } else {
                        clearAndFinish();
                    }
                } else {
                    clearAndFinish();
                }
                break;

            // With status -1, info that was already loaded is still used; only when none exists
            // does the screen wait for connectivity instead of navigating.
            case -1:
                if (AppConfigHelper.instance().hasLoadInfo()) {
                    if (AppConfigHelper.instance().hasUserInfo()) {
                        loadUserInfo();
                    } else {
                        clearAndFinish();
                    }
                    return;
                }
                //注册监听网络
                XSNetWorkStateReceiver.setNetStateObserver(NetStateObserver.create(this));
                break;
            default:
                break;
        }
    }

    /**
     * Reads the flag written by the guide's agreement dialog and defaults to false when it was
     * never stored.
     */
    protected boolean isFirstRun() {
        return SPUtils.getInstance(this).getBoolean("FirstRun", false);
    }

    /**
     * Success and failure both end in checkUserSession, so a failed fetch falls back to whatever
     * user id UserInfoManager already holds.
     */
    protected void loadUserInfo() {
        RequestUtil requestUtil = RequestUtil.newInstance();
        requestUtil.mOnHttpCallBack = new RequestUtil.OnHttpCallBack<UserInfoSettingEntity>() {
            @Override
            public void onSuccessful(RequestTypeEnum requestType, UserInfoSettingEntity entity) {
                saveUserInfo(requestType, entity);
            }

            public void saveUserInfo(RequestTypeEnum requestType, UserInfoSettingEntity entity) {
                UserInfoManager manager = UserInfoManager.getInstance();
                String id = entity.id;
                // The id and studentId overwrite the stored values only when they are non-empty;
                // every other field, including the user id, is copied as received.
                if (!TextUtils.isEmpty(id)) {
                    manager.setId(id);
                }
                manager.setUserId(entity.id);
                manager.setMobile(entity.mobile);
                manager.setUsername(entity.username);
                manager.setTrueName(entity.truename);
                manager.setSex(entity.sex);
                manager.setAvatar(entity.avatar);
                manager.setRole(entity.role);
                manager.setVip(entity.isVip);
                manager.setVipEndTime(entity.vipEndtime);
                manager.setTryoutVipEndTime(entity.tryoutVipEndtime);
                manager.setVipDays(entity.vipDays);
                String studentId = entity.studentId;
                if (!TextUtils.isEmpty(studentId)) {
                    manager.setStudentId(studentId);
                }
                manager.setStudentState(entity.studentState);
                manager.setSchoolId(entity.schoolId);
                manager.setSchoolName(entity.schoolName);
                manager.setClassId(entity.classId);
                manager.setClassName(entity.className);
                manager.setGradeId(entity.gradeId);
                manager.setGradeName(entity.gradeName);
                manager.setVersionId(entity.versionId);
                manager.setPeriod(entity.period);
                manager.setPeriodName(entity.periodName);
                checkUserSession();
            }

            @Override
            public void onFailed(String errorBody) {
                checkUserSession();
            }
        };
        requestUtil.sendRequestUseInfo();
    }

    /**
     * 校验是否登录过
     */
    protected void checkUserSession() {
        String userId = UserInfoManager.getInstance().getUserId();
        // The id must parse as a number above zero; e.g. "0" or an empty id sends the user to
        // login, while "123" continues to resumeSession.
        if (userId == null || TextUtils.isEmpty(userId) || Long.valueOf(userId) <= 0) {
            clearAndFinish();
            return;
        }
        resumeSession();
    }

    /**
     * Opens login and closes the welcome screen; this is the route taken whenever no usable
     * session is found.
     */
    private void clearAndFinish() {
        AppRouter.getInstance().openLogin();
        finish();
    }

    /**
     * 有缓存token时直接进入主界面，否则请求用户信息
     */
    private void resumeSession() {
        // Only an empty cached token triggers the user-info request below; any non-empty token
        // opens the home screen directly without a request.
        String accessToken = AppConfig.getInstance().getAccessToken();
        if (TextUtils.isEmpty(accessToken)) {
            Map<String, String> paras = new HashMap<>();
            paras.put("access-token", AppConfig.getInstance().getAccessToken());
            RetrofitRequestManager requestManager = new RetrofitRequestManager(this);
            requestManager.setSourceObservable(UserInfoRepository.getInstance().getUserInfo(paras));
            requestManager.setObserverCallback(new ObserverCallback<UserInfoSettingEntity>() {
                @Override
                public void onSuccess(UserInfoSettingEntity entity) {
                    onUserInfoLoaded(entity);
                }

                // Only the school id is stored from this response before the home screen opens.
                public void onUserInfoLoaded(UserInfoSettingEntity rsp) {
                    UserInfoManager.getInstance().setSchoolId(rsp.schoolId);
                    // 会员状态暂不影响跳转
                    boolean isVipTime = false;
                    isVipTime = rsp.isVip == 1;
                    Navigator.startActivity(BaseWelcomeActivity.this, AppHomeActivity.class, null);
                }

                @Override
                public void onFailure(String errorCode, String msg, boolean isNetError) {
                    // A "401" error code still opens the home screen; any other failure shows a
                    // network toast and closes the welcome screen.
                    if ("401".equals(errorCode)) {
                        Navigator.startActivity(BaseWelcomeActivity.this, AppHomeActivity.class, null);
                    } else {
                        ToastUtils.showShort("网络连接不可用，请检查网络");
                        finish();
                    }
                }
            });
            requestManager.subscribe();

        } else {
            Navigator.startActivity(this, AppHomeActivity.class, null);
        }
    }

}
