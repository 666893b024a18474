package com.ixnevel.corelib.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.galnerex.core.security.crypto.AppConfig;
import com.galnerex.core.security.crypto.UserInfoManager;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.ixnevel.corelib.entity.baseinfov2.AppInfoEntity;
import com.ixnevel.corelib.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 应用基础信息助手. Loads the app's configuration (modules shown, payment, links: AppInfoEntity)
 * from the app server with GET {appInfoUrl}app/info?app_id=..&screen_size=.. and keeps the last
 * one loaded, also across restarts; and makes sure the signed-in user's info is in
 * UserInfoManager. Results arrive in OnCompleteBaseInfo on the main thread: 0 loaded, -1 failed.
 */
public class AppConfigHelper {

    private static final String PREFS = "xs_app_config";
    private static final String KEY_APP_INFO = "app_info_json";

    private static AppConfigHelper instance;

    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private String appId;
    private String screenSize;
    private AppInfoEntity appInfo;
    /**
     * True once the app info was loaded by this process, so later non-forced calls skip the
     * request.
     */
    private boolean loadedThisSession;

    /**
     * 结果回调. code 0: loaded; -1: failed (network or answer).
     */
    public interface OnCompleteBaseInfo {
        void onComplete(int code);
    }

    private AppConfigHelper() {
    }

    public static synchronized AppConfigHelper instance() {
        if (instance == null) {
            instance = new AppConfigHelper();
        }
        return instance;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * @return the app id set here, else the one in AppConfig
     */
    public String getAppId() {
        return TextUtils.isEmpty(appId) ? AppConfig.getInstance().getAppId() : appId;
    }

    /**
     * Also sets it on AppConfig, which other server clients read.
     */
    public void setAppInfoUrl(String appInfoUrl) {
        AppConfig.getInstance().setAppInfoUrl(appInfoUrl);
    }

    /**
     * @param screenSize as given by MobileUtil.getScreenDpiInfo, sent with the info request
     */
    public void setScreenSize(String screenSize) {
        this.screenSize = screenSize;
    }

    /**
     * @return the last app info loaded (this run or an earlier one), or null
     */
    public synchronized AppInfoEntity getAppInfo() {
        if (appInfo == null) {
            String json = prefs().getString(KEY_APP_INFO, null);
            if (!TextUtils.isEmpty(json)) {
                appInfo = AppInfoEntity.instance(json);
            }
        }
        return appInfo;
    }

    /**
     * @return true when app info from some earlier load is available
     */
    public boolean hasLoadInfo() {
        return getAppInfo() != null;
    }

    /**
     * @return true when a user is signed in
     */
    public boolean hasUserInfo() {
        return UserInfoManager.getInstance().isLogin();
    }

    /**
     * Loads the app info from the server.
     *
     * @param isForce false: when it was already loaded by this process, completes at once with 0
     */
    public void makeSureInfoExist(final OnCompleteBaseInfo callback, boolean isForce) {
        if (!isForce && loadedThisSession && getAppInfo() != null) {
            complete(callback, 0);
            return;
        }
        String base = AppConfig.getInstance().getAppInfoUrl();
        HttpUrl baseUrl = base == null ? null : HttpUrl.parse(base);
        if (baseUrl == null) {
            LogUtils.error("makeSureInfoExist: no app info url");
            complete(callback, -1);
            return;
        }
        HttpUrl url = baseUrl.newBuilder().addPathSegments("app/info")
                .addQueryParameter("app_id", getAppId() == null ? "" : getAppId())
                .addQueryParameter("screen_size", screenSize == null ? "" : screenSize)
                .build();
        client.newCall(new Request.Builder().url(url).get().build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.error("makeSureInfoExist failed: " + e.getMessage());
                complete(callback, -1);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body;
                try {
                    body = response.body() != null ? response.body().string() : "";
                } catch (IOException e) {
                    LogUtils.error("makeSureInfoExist failed: " + e.getMessage());
                    response.close();
                    complete(callback, -1);
                    return;
                }
                boolean ok = response.isSuccessful();
                response.close();
                complete(callback, ok && saveAppInfo(body) ? 0 : -1);
            }
        });
    }

    /**
     * Makes sure the signed-in user's info is in UserInfoManager: completes at once with 0 when
     * a user id is stored, with -1 when nobody is signed in, and otherwise after fetching it.
     */
    public void makeSureUserInfoExist(final OnCompleteBaseInfo callback) {
        UserInfoManager manager = UserInfoManager.getInstance();
        if (!TextUtils.isEmpty(manager.getUserId())) {
            complete(callback, 0);
            return;
        }
        String token = AppConfig.getInstance().getAccessToken();
        if (TextUtils.isEmpty(token)) {
            complete(callback, -1);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("access-token", token);
        Api.instance().getUserService().getUserInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<UserInfoSettingEntity>>() {
                    @Override
                    public void onNext(BaseEntity<UserInfoSettingEntity> response) {
                        if (response != null && response.data != null) {
                            saveUserInfo(response.data);
                            complete(callback, 0);
                        } else {
                            complete(callback, -1);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        complete(callback, -1);
                    }
                });
    }

    /**
     * Same fields as the welcome screen stores; empty ids keep the stored value.
     */
    private void saveUserInfo(UserInfoSettingEntity entity) {
        UserInfoManager manager = UserInfoManager.getInstance();
        if (!TextUtils.isEmpty(entity.id)) {
            manager.setId(entity.id);
            manager.setUserId(entity.id);
        }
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
        if (!TextUtils.isEmpty(entity.studentId)) {
            manager.setStudentId(entity.studentId);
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
    }

    /**
     * Accepts the info object itself or wrapped as {"data": {...}}; a missing "url" object counts
     * as empty.
     *
     * @return true when the answer held app info, which is then stored
     */
    private synchronized boolean saveAppInfo(String body) {
        if (TextUtils.isEmpty(body)) {
            return false;
        }
        try {
            JSONObject root = new JSONObject(body);
            JSONObject data = root.optJSONObject("data") != null ? root.optJSONObject("data") : root;
            if (data.optJSONObject("url") == null) {
                data.put("url", new JSONObject());
            }
            AppInfoEntity entity = AppInfoEntity.instance(data.toString());
            if (entity == null) {
                return false;
            }
            appInfo = entity;
            loadedThisSession = true;
            prefs().edit().putString(KEY_APP_INFO, data.toString()).apply();
            return true;
        } catch (JSONException e) {
            LogUtils.error("makeSureInfoExist bad answer: " + body);
            return false;
        }
    }

    private SharedPreferences prefs() {
        return AppConfig.getInstance().getApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private void complete(final OnCompleteBaseInfo callback, final int code) {
        if (callback == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callback.onComplete(code);
        } else {
            mainHandler.post(() -> callback.onComplete(code));
        }
    }
}
