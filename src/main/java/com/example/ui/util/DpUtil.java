package com.example.ui.util;

import android.content.Context;

/**
 * dp 换算工具类. The three names are the same conversion, rounded to the nearest pixel.
 */
public class DpUtil {

    private DpUtil() {
    }

    public static int dpToPx(Context context, float dp) {
        return DensityUtils.dpToPx(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return DensityUtils.dpToPx(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return DensityUtils.dpToPx(context, dp);
    }
}
