package com.galnerex.core.security.crypto;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.galnerex.common.cache.CacheManager;
import com.galnerex.common.callback.ResultCallback;
import com.galnerex.core.common.StudyInfo;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.Map;

/**
 * App-wide configuration, one instance for the process. It holds the Application handed to it at
 * start (setApplication), the session's access token, and the configuration the app reads from its
 * backend (base info and the config data of a log-in): addresses, feature flags, pay and licence
 * flags, texts. Values that outlive a restart are kept in SharedPreferences once the Application
 * is known.
 * <p>
 * The backend is found through a setting, never a fixed address: the Java system property
 * {@value #SERVER_PROPERTY}, or the same key in the preferences (see {@link #getServerUrl()}).
 * Every address the app derives (native API, data files, app info, agreements) defaults to that
 * base until the backend's config names another one.
 * <p>
 * Pay, licence and trial flags (isPayAble, isToPay, isCanUse, hasTrial, isHasMemberPay,
 * isHasCardPay) are false until the backend's config says otherwise.
 */
public class AppConfig {

    /**
     * Setting holding the backend's base URL (system property, or preference of the same key).
     */
    public static final String SERVER_PROPERTY = "xiaot.server";

    /**
     * Base URL used when the setting is absent: a backend on this machine.
     */
    public static final String DEFAULT_SERVER_URL = "http://127.0.0.1:8080/";

    /**
     * Debug switch for developer-only paths (e.g. the operation test in the exam filter).
     */
    public static boolean DEBUG = false;

    /**
     * Debug switch read by the home tabs.
     */
    public static boolean debugFlag = false;

    private static final String PREFS_NAME = "xs_app_config";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_APP_ID = "app_id";
    private static final String KEY_APP_PACKAGE = "app_package";
    private static final String KEY_LAST_SYNC_TIME = "last_sync_time";
    private static final String KEY_APP_INFO_URL = "app_info_url";
    private static final String KEY_ENV = "env";
    private static final String KEY_CONFIG = "config_data";

    private static volatile AppConfig instance;

    private Application application;
    private SharedPreferences prefs;

    private String accessToken = "";
    private String appId = "";
    private String appPackage = "";
    private String lastSyncTime = "";
    private String appInfoUrl = "";
    private String env = "";
    private boolean offlineMode;

    /**
     * The merged config read from the backend; every flag and text below reads from it.
     */
    private JsonObject config = new JsonObject();

    private ResultCallback profile;
    private ResultCallback routeLostHandler;
    private OrderInfo orderInfo;
    private StudyInfo studyInfo;

    private AppConfig() {
    }

    public static AppConfig getInstance() {
        if (instance == null) {
            synchronized (AppConfig.class) {
                if (instance == null) {
                    instance = new AppConfig();
                }
            }
        }
        return instance;
    }

    //=========================================================================== start and context

    /**
     * Called by the Application at start. Loads what earlier runs stored.
     */
    public synchronized void setApplication(Application application) {
        this.application = application;
        if (application == null) {
            prefs = null;
            return;
        }
        prefs = application.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        accessToken = prefs.getString(KEY_ACCESS_TOKEN, accessToken);
        appId = prefs.getString(KEY_APP_ID, appId);
        appPackage = prefs.getString(KEY_APP_PACKAGE, appPackage);
        lastSyncTime = prefs.getString(KEY_LAST_SYNC_TIME, lastSyncTime);
        appInfoUrl = prefs.getString(KEY_APP_INFO_URL, appInfoUrl);
        env = prefs.getString(KEY_ENV, env);
        String stored = prefs.getString(KEY_CONFIG, null);
        if (!TextUtils.isEmpty(stored)) {
            JsonObject loaded = toJsonObject(stored);
            if (loaded != null) {
                config = loaded;
            }
        }
    }

    public Application getApplication() {
        return application;
    }

    /**
     * The application context (the Application itself).
     */
    public Context getContext() {
        return application;
    }

    private void save(String key, String value) {
        if (prefs != null) {
            prefs.edit().putString(key, value).apply();
        }
    }

    //============================================================================ session and app

    public String getAccessToken() {
        return accessToken == null ? "" : accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken == null ? "" : accessToken;
        save(KEY_ACCESS_TOKEN, this.accessToken);
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId == null ? "" : appId;
        save(KEY_APP_ID, this.appId);
    }

    public String getAppPackage() {
        return appPackage;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage == null ? "" : appPackage;
        save(KEY_APP_PACKAGE, this.appPackage);
    }

    /**
     * The app's name: the config's app_name, else the label of the Application.
     */
    public String getAppName() {
        String name = getString("app_name", "");
        if (TextUtils.isEmpty(name) && application != null) {
            CharSequence label = application.getApplicationInfo().loadLabel(application.getPackageManager());
            name = label == null ? "" : label.toString();
        }
        return name;
    }

    /**
     * The server's mark of the last sync, sent back as app_memo; empty when there is none.
     */
    public String getLastSyncTime() {
        return lastSyncTime == null ? "" : lastSyncTime;
    }

    public void setLastSyncTime(String lastSyncTime) {
        this.lastSyncTime = lastSyncTime == null ? "" : lastSyncTime;
        save(KEY_LAST_SYNC_TIME, this.lastSyncTime);
    }

    public String getEnv() {
        return env;
    }

    public void setEnv(String env) {
        this.env = env == null ? "" : env;
        save(KEY_ENV, this.env);
    }

    public void setEnv(int env) {
        setEnv(String.valueOf(env));
    }

    /**
     * Set when the network came back after an offline start; Api rebuilds its Retrofit once and
     * clears it.
     */
    public boolean isOfflineMode() {
        return offlineMode;
    }

    public void setOfflineMode(boolean offlineMode) {
        this.offlineMode = offlineMode;
    }

    //================================================================================== addresses

    /**
     * The backend's base URL from the setting {@value #SERVER_PROPERTY}: the system property
     * first, then the preference of the same key, then {@value #DEFAULT_SERVER_URL}. Always ends
     * with a slash.
     */
    public static String getServerUrl() {
        String url = System.getProperty(SERVER_PROPERTY);
        if (TextUtils.isEmpty(url)) {
            AppConfig config = instance;
            if (config != null && config.prefs != null) {
                url = config.prefs.getString(SERVER_PROPERTY, null);
            }
        }
        if (TextUtils.isEmpty(url)) {
            url = DEFAULT_SERVER_URL;
        }
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * Stores the backend's base URL in the preferences (a system property still wins).
     */
    public void setServerUrl(String url) {
        save(SERVER_PROPERTY, url);
    }

    /**
     * Base URL of the app's API (Api, RequestUtil, the mock-exam services): the config's
     * native_url, else the server setting.
     */
    public String getNativeUrl2() {
        return withSlash(getString("native_url", getServerUrl()));
    }

    public void setNativeUrl2(String url) {
        putConfig("native_url", url);
    }

    /**
     * Prefix of the data files (audio, pictures) whose paths the API returns relative: the
     * config's data_url, else the server setting.
     */
    public String getDataUrl() {
        return withSlash(getString("data_url", getServerUrl()));
    }

    public void setDataUrl(String url) {
        putConfig("data_url", url);
    }

    /**
     * Where the app's base info is loaded from; defaults to the server setting.
     */
    public String getAppInfoUrl() {
        return TextUtils.isEmpty(appInfoUrl) ? getServerUrl() : withSlash(appInfoUrl);
    }

    public void setAppInfoUrl(String appInfoUrl) {
        this.appInfoUrl = appInfoUrl == null ? "" : appInfoUrl;
        save(KEY_APP_INFO_URL, this.appInfoUrl);
    }

    public String getAgreementUrl() {
        return getString("agreement_url", getServerUrl() + "agreement/user.html");
    }

    public String getPrivacyUrl() {
        return getString("privacy_url", getServerUrl() + "agreement/privacy.html");
    }

    public String getPaymentUrl() {
        return getString("payment_url", getServerUrl() + "agreement/payment.html");
    }

    /**
     * Where recordings of the evaluation engine are kept; a recording lives at
     * trialFileUrl/applicationId/recordId.
     */
    public String getTrialFileUrl() {
        String url = getString("trial_file_url", getServerUrl() + "records");
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    //================================================================================ eval engine

    public String getEngineAppKey() {
        return getString("engine_app_key", "");
    }

    public String getEngineAppSecret() {
        return getString("engine_app_secret", "");
    }

    public String getEngineServerUrl() {
        return getString("engine_server_url", getServerUrl());
    }

    /**
     * Threshold the evaluation engine uses to judge a read type; 0 leaves the engine's own.
     */
    public int getTypeThres() {
        return getInt("type_thres", 0);
    }

    //============================================================================== backend config

    /**
     * Takes the config data of the backend (the log-in's config data or the base info): a JSON
     * object as text, a Gson tree, a map, or an entity Gson can turn into a tree. Its keys are
     * merged over the config held so far and stored. Keys read: access_token (taken out as the
     * session's token, see getAccessToken), app_id, app_name, company_info, native_url,
     * data_url, agreement_url, privacy_url, payment_url, trial_file_url,
     * engine_app_key, engine_app_secret, engine_server_url, type_thres, remind, homework_text,
     * feedback_text, last_sync_time, and the flags show_guide, show_homework, show_practice,
     * show_mock_exam, show_dubbing, show_my_class, show_school, show_tips, register,
     * register_forced, bindtel, updpasswd, change_student_name, enable_upload, close_main_page,
     * composition, learning_device, custom_device, device_build, xiaomi_store, archytas_device,
     * product_one, product_two, app_debug, pay_able, to_pay, can_use, has_trial, has_member_pay,
     * has_card_pay (true, 1 or "1" mean on).
     */
    public synchronized void setConfigData(Object configData) {
        JsonObject data = toJsonObject(configData);
        if (data == null) {
            return;
        }
        for (Map.Entry<String, JsonElement> entry : data.entrySet()) {
            config.add(entry.getKey(), entry.getValue());
        }
        if (data.has("app_id") && !data.get("app_id").isJsonNull()) {
            setAppId(data.get("app_id").getAsString());
        }
        if (data.has("last_sync_time") && !data.get("last_sync_time").isJsonNull()) {
            setLastSyncTime(data.get("last_sync_time").getAsString());
        }
        // The log-in hands its token only inside its config data (BaseLoginActivity passes
        // nothing else on), and every later call reads it through getAccessToken.
        if (data.has(KEY_ACCESS_TOKEN) && !data.get(KEY_ACCESS_TOKEN).isJsonNull()) {
            config.remove(KEY_ACCESS_TOKEN);
            setAccessToken(data.get(KEY_ACCESS_TOKEN).getAsString());
        }
        save(KEY_CONFIG, config.toString());
    }

    /**
     * The config held so far, as JSON text.
     */
    public synchronized String getConfigData() {
        return config.toString();
    }

    private synchronized void putConfig(String key, String value) {
        if (value == null) {
            config.remove(key);
        } else {
            config.addProperty(key, value);
        }
        save(KEY_CONFIG, config.toString());
    }

    private static JsonObject toJsonObject(Object data) {
        if (data == null) {
            return null;
        }
        try {
            JsonElement element;
            if (data instanceof JsonElement) {
                element = (JsonElement) data;
            } else if (data instanceof CharSequence) {
                String text = data.toString();
                if (TextUtils.isEmpty(text)) {
                    return null;
                }
                element = JsonParser.parseString(text);
            } else {
                element = new Gson().toJsonTree(data);
            }
            return element != null && element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private synchronized String getString(String key, String defaultValue) {
        JsonElement element = config.get(key);
        if (element == null || element.isJsonNull() || !element.isJsonPrimitive()) {
            return defaultValue;
        }
        String value = element.getAsString();
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }

    private synchronized int getInt(String key, int defaultValue) {
        JsonElement element = config.get(key);
        if (element == null || element.isJsonNull() || !element.isJsonPrimitive()) {
            return defaultValue;
        }
        try {
            return (int) Double.parseDouble(element.getAsString().trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * A flag of the config: true, 1 or "1" (or "true") is on; absent gives defaultValue.
     */
    private synchronized boolean getFlag(String key, boolean defaultValue) {
        JsonElement element = config.get(key);
        if (element == null || element.isJsonNull() || !element.isJsonPrimitive()) {
            return defaultValue;
        }
        JsonPrimitive primitive = element.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean();
        }
        String value = primitive.getAsString().trim();
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }

    private static String withSlash(String url) {
        return url.endsWith("/") ? url : url + "/";
    }

    //===================================================================================== texts

    /**
     * Title of the homework tab.
     */
    public String getHomeWorkText() {
        return getString("homework_text", "作业");
    }

    /**
     * Extra feedback text; empty hides its link.
     */
    public String getFeedBackText() {
        return getString("feedback_text", "");
    }

    public String getCompanyInfo() {
        return getString("company_info", "");
    }

    /**
     * Days before VIP expiry from which a reminder shows; 0 turns the reminder off.
     */
    public int getRemind() {
        return getInt("remind", 0);
    }

    //============================================================================== feature flags

    public boolean isShowGuide() {
        return getFlag("show_guide", false);
    }

    public boolean isShowHomeWork() {
        return getFlag("show_homework", true);
    }

    public boolean isShowPractice() {
        return getFlag("show_practice", true);
    }

    public boolean isShowMockExam() {
        return getFlag("show_mock_exam", true);
    }

    public boolean isShowDubbing() {
        return getFlag("show_dubbing", true);
    }

    public boolean isShowMyClass() {
        return getFlag("show_my_class", true);
    }

    public boolean isShowSchool() {
        return getFlag("show_school", true);
    }

    /**
     * Full HTTP logging.
     */
    public boolean isShowTips() {
        return getFlag("show_tips", false);
    }

    public boolean isAppDebug() {
        return getFlag("app_debug", false);
    }

    public boolean isRegister() {
        return getFlag("register", true);
    }

    public boolean isRegisterForced() {
        return getFlag("register_forced", false);
    }

    /**
     * Whether the mobile number can be bound in settings.
     */
    public boolean isBindtel() {
        return getFlag("bindtel", true);
    }

    /**
     * Whether the password can be changed in settings.
     */
    public boolean isUpdpasswd() {
        return getFlag("updpasswd", true);
    }

    public boolean isChangeStudentName() {
        return getFlag("change_student_name", true);
    }

    public boolean isEnableUpload() {
        return getFlag("enable_upload", true);
    }

    public boolean shouldCloseMainPage() {
        return getFlag("close_main_page", false);
    }

    public boolean isComposition() {
        return getFlag("composition", true);
    }

    public boolean isLearningDevice() {
        return getFlag("learning_device", false);
    }

    public boolean isCustomDevice() {
        return getFlag("custom_device", false);
    }

    public boolean isDeviceBuild() {
        return getFlag("device_build", false);
    }

    public boolean isXiaomiStore() {
        return getFlag("xiaomi_store", false);
    }

    public boolean isArchytasDevice() {
        return getFlag("archytas_device", false);
    }

    public boolean isProductOne() {
        return getFlag("product_one", false);
    }

    public boolean isProductTwo() {
        return getFlag("product_two", false);
    }

    //============================================================================ pay and licence

    /**
     * Whether the VIP can be bought in the app; off until the backend says so.
     */
    public boolean isPayAble() {
        return getFlag("pay_able", false);
    }

    /**
     * Whether an expired user is sent to pay (otherwise told to contact support).
     */
    public boolean isToPay() {
        return getFlag("to_pay", false);
    }

    /**
     * Whether locked content may be used; off until the backend grants it.
     */
    public boolean isCanUse() {
        return getFlag("can_use", false);
    }

    /**
     * Whether the user holds a trial; off until the backend says so.
     */
    public boolean hasTrial() {
        return getFlag("has_trial", false);
    }

    public boolean isHasMemberPay() {
        return getFlag("has_member_pay", false);
    }

    public boolean isHasCardPay() {
        return getFlag("has_card_pay", false);
    }

    //================================================================================ host hooks

    /**
     * Run when the session has ended (e.g. a token time-out on the VIP page).
     */
    public ResultCallback getProfile() {
        return profile;
    }

    public void setProfile(ResultCallback profile) {
        this.profile = profile;
    }

    /**
     * Run when a VIP pay route is missing; null when the host registered none.
     */
    public ResultCallback getRouteLostHandler() {
        return routeLostHandler;
    }

    public void setRouteLostHandler(ResultCallback routeLostHandler) {
        this.routeLostHandler = routeLostHandler;
    }

    /**
     * The host's own order (pay) entry, used when the VIP center route is missing; null when the
     * host registered none.
     */
    public OrderInfo getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(OrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }

    public StudyInfo getStudyInfo() {
        return studyInfo;
    }

    public void setStudyInfo(StudyInfo studyInfo) {
        this.studyInfo = studyInfo;
    }

    //===================================================================================== cache

    /**
     * Empties the app's cache folders and makes them again (the "clear cache" action).
     */
    public void initCachePaths(Context context) {
        CacheManager.getInstance().clearCache(context);
    }

    public void clearCache(Context context) {
        CacheManager.getInstance().clearCache(context);
    }

    /**
     * The size of what the app cached, as the "clear cache" row shows it (for example "1.2 MB").
     */
    public String getCachePath(Context context) {
        return android.text.format.Formatter.formatFileSize(context, CachePaths.size(context));
    }

    /**
     * The host's order (pay) entry. Every call opens the host's order page; the names are those
     * the callers use in their places.
     */
    public interface OrderInfo {

        void open();

        default void openPayPage() {
            open();
        }

        default void startOrder() {
            open();
        }

        default void onRouteLost() {
            open();
        }

        default void execute() {
            open();
        }
    }
}
