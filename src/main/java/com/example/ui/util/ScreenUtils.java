package com.example.ui.util;

import android.content.Context;

/**
 * 屏幕工具类
 */
public class ScreenUtils {

    private ScreenUtils() {
    }

    /** Screen width in px for the current orientation. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Screen height in px for the current orientation. */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
