package com.ixnevel.corelib.utils;

import android.util.Log;

/**
 * 日志工具. Every message goes to logcat under one tag; null messages are logged as "null".
 */
public class LogUtils {

    private static final String TAG = "XSLog";

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void warn(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
