/*
 * Converts dp to pixels for the tab widgets. dpToPx and toPx both pass straight through to
 * DensityUtils.dpToPx and give the same result.
 */
package com.example.ui.widget.tabview;

import android.content.Context;

import com.example.ui.util.DensityUtils;

/**
 * dp conversions for tab and card layouts.
 */
public class TabViewUtils {

    private TabViewUtils() {
    }

    public static int dpToPx(Context context, int dp) {
        return DensityUtils.dpToPx(context, dp);
    }

    public static int toPx(Context context, int dp) {
        return DensityUtils.dpToPx(context, dp);
    }
}
