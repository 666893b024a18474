/*
 * Keeps one wrapper for the whole process over a private preferences file holding boolean flags.
 * The first getInstance call opens the file, and later calls ignore their context.
 */
package com.ixnevel.corelib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用设置存储 (SharedPreferences "ssound_app_settings"), for flags such as "FirstRun" that
 * must outlive a logout.
 */
public class SPUtils {

    private static final String NAME = "ssound_app_settings";
    private static SPUtils instance;

    private final SharedPreferences preferences;

    /**
     * Holds the application context, so the singleton does not keep the caller's activity alive.
     */
    private SPUtils(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SPUtils getInstance(Context context) {
        if (instance == null) {
            instance = new SPUtils(context);
        }
        return instance;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply writes to disk in the background, but getBoolean sees the new value at once.
        preferences.edit().putBoolean(key, value).apply();
    }
}
