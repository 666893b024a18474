package com.galnerex.core.security.crypto;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small values that must outlive a restart, kept in their own SharedPreferences: the push
 * registration id once reported, the login account history, the last day the VIP dialog showed
 * per user, the result id of the task being answered, and whether the composition hint was shown.
 */
public class RouterPrefs {

    private static final String PREFS_NAME = "xs_router_prefs";
    private static final String KEY_JPUSH_REGISTRATION_ID = "jpush_registration_id";
    private static final String KEY_LOGIN_ACCOUNT_RECORD = "login_account_record";
    private static final String KEY_CURRENT_TIME_FOR_VIP = "current_time_for_vip";
    private static final String KEY_XTBC_RESULT_ID = "xtbc_result_id";
    private static final String KEY_COMPOSITION_STATUS = "composition_status";

    private final SharedPreferences prefs;

    private RouterPrefs(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A view of the preferences of the given context's application. Android keeps one
     * SharedPreferences per name, so every view reads and writes the same values.
     */
    public static RouterPrefs getInstance(Context context) {
        Context app = context.getApplicationContext();
        return new RouterPrefs(app != null ? app : context);
    }

    private String get(String key) {
        return prefs.getString(key, "");
    }

    private void put(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public String getJpushRegistrationId() {
        return get(KEY_JPUSH_REGISTRATION_ID);
    }

    public void setJpushRegistrationId(String id) {
        put(KEY_JPUSH_REGISTRATION_ID, id);
    }

    /**
     * The login history as a JSON list; empty when nothing is stored.
     */
    public String getLoginAccountRecord() {
        return get(KEY_LOGIN_ACCOUNT_RECORD);
    }

    public void setLoginAccountRecord(String json) {
        put(KEY_LOGIN_ACCOUNT_RECORD, json);
    }

    /**
     * A JSON map from user id to the last date the VIP dialog showed.
     */
    public String getCurrentTimeForVip() {
        return get(KEY_CURRENT_TIME_FOR_VIP);
    }

    public void setCurrentTimeForVip(String json) {
        put(KEY_CURRENT_TIME_FOR_VIP, json);
    }

    /**
     * The result id of the task last opened for answering.
     */
    public String getXtbcResultId() {
        return get(KEY_XTBC_RESULT_ID);
    }

    public void setXtbcResultId(String resultId) {
        put(KEY_XTBC_RESULT_ID, resultId);
    }

    /**
     * True until markCompositionStatus is called once.
     */
    public boolean isCompositionStatusEmpty() {
        return get(KEY_COMPOSITION_STATUS).isEmpty();
    }

    public void markCompositionStatus() {
        put(KEY_COMPOSITION_STATUS, "1");
    }
}
