/*
 * Keeps one process-wide instance over a private preferences file, created lazily on first use;
 * each writer stores its value under its own key with an asynchronous apply, so id and name are
 * saved independently.
 */
package com.ixnevel.mockexam.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 模考的本地设置：当前选择的地区（城市）id 与名称。
 */
public class MoldTestSPUtilsManager {

    private static final String SP_NAME = "mold_test_sp";
    private static final String KEY_CITY_ID = "current_city_id";
    private static final String KEY_CITY_NAME = "current_city_name";

    private static volatile MoldTestSPUtilsManager sInstance;
    private final SharedPreferences mPreferences;

    private MoldTestSPUtilsManager(Context context) {
        // Only the application context is kept, so the long-lived singleton holds no reference to
        // the caller's screen.
        mPreferences = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static MoldTestSPUtilsManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (MoldTestSPUtilsManager.class) {
                // Double-checked locking on the volatile field: only the first caller's context
                // builds the instance, and later contexts are ignored.
                if (sInstance == null) {
                    sInstance = new MoldTestSPUtilsManager(context);
                }
            }
        }
        return sInstance;
    }

    public void writeCurrentCityId(String cityId) {
        mPreferences.edit().putString(KEY_CITY_ID, cityId).apply();
    }

    public void writeCurrentCityName(String cityName) {
        mPreferences.edit().putString(KEY_CITY_NAME, cityName).apply();
    }
}
