package com.ixnevel.corelib.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import com.galnerex.core.security.crypto.AppConfig;

/**
 * 屏幕工具, and a guard against double taps.
 */
public class XSScreenUtils {

    /**
     * Taps closer together than this count as one.
     */
    private static final long FAST_CLICK_INTERVAL = 500L;
    private static long lastClickTime;

    /**
     * @return {width, height} in pixels of the application's display
     */
    public static int[] getScreenParams() {
        DisplayMetrics metrics = AppConfig.getInstance().getApplication().getResources()
                .getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * @return true when called again within 500 ms of the last call that returned false; such a
     * tap should be ignored
     */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < FAST_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
