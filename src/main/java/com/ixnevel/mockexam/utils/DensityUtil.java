package com.ixnevel.mockexam.utils;

import android.content.Context;

/**
 * dp 与 px 换算
 */
public class DensityUtil {

    private DensityUtil() {
    }

    /**
     * Rounded to the nearest pixel, e.g. 8dp at density 3 gives 24.
     */
    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
