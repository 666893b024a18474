/*
 * Global switches and helpers that color the status bar and set its text mode through
 * StatusBarUtil. skipStatusBar turns every call into a no-op, and StatusBarLayout reads both flags
 * when it wraps a view.
 */
package com.example.ui.util.statusbar;

import android.app.Activity;
import android.support.v4.content.ContextCompat;

import com.example.ui.R;

/**
 * @ClassName: StatusBars
 * @Description: 设置状态栏颜色
 */

public class StatusBars {

    // 为 false 时状态栏使用第二主题色
    public static boolean showStatusBarColor = true;

    // 为 true 时不处理状态栏
    public static boolean skipStatusBar = false;

    public static boolean setDarkStatusBarText(Activity activity, boolean dark) {
        // Short-circuits: when skipping, it returns true without calling StatusBarUtil.
        return skipStatusBar || StatusBarUtil.setDarkMode(activity.getWindow(), dark);
    }

    /**
     * App顶部状态栏颜色
     *
     * @param activity
     * @param color
     */
    public static void setStatusBarColor(Activity activity, int color) {
        if (skipStatusBar) {
            return;
        }
        // The second theme color is passed as the third argument along with the requested color.
        StatusBarUtil.setColor(activity, color, ContextCompat.getColor(activity.getBaseContext(), R.color.ssound_colorPrimaryDark_second));
    }

    /**
     * App顶部状态栏颜色
     *
     * @param activity
     */
    public static void applyStatusBarColor(Activity activity) {
        if (skipStatusBar) {
            return;
        }
        // The same primary-dark color that StatusBarLayout gives its bar by default.
        int statusBarColor = ContextCompat.getColor(activity,R.color.ssound_colorPrimaryDark_new);
        setStatusBarColor(activity, statusBarColor);
    }

}
