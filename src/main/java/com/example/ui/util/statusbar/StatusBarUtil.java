package com.example.ui.util.statusbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏工具类: status bar colour, transparency and dark (light-mode) icons.
 * The setters that take (Window, boolean) all switch dark status bar icons on or off, which needs
 * Android 6.0; they return whether it could be applied.
 */
public class StatusBarUtil {

    private StatusBarUtil() {
    }

    /** Height of the system status bar in px, or 0 when the system does not tell it. */
    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    /**
     * Dark icons and text on the status bar when dark is true (for light backgrounds), light ones
     * otherwise.
     */
    public static boolean setDarkMode(Window window, boolean dark) {
        if (window == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
        return true;
    }

    public static boolean setDarkStatusBar(Window window, boolean dark) {
        return setDarkMode(window, dark);
    }

    public static boolean setLightStatusBar(Window window, boolean dark) {
        return setDarkMode(window, dark);
    }

    public static boolean setStatusBarLight(Window window, boolean dark) {
        return setDarkMode(window, dark);
    }

    public static boolean setStatusBarLightMode(Window window, boolean dark) {
        return setDarkMode(window, dark);
    }

    public static boolean setStatusBarMode(Window window, boolean dark) {
        return setDarkMode(window, dark);
    }

    public static boolean setStatusBarStyle(Window window, boolean dark) {
        return setDarkMode(window, dark);
    }

    /**
     * Lets the content draw under a transparent status bar (when transparent is true), with dark
     * icons on it.
     */
    public static boolean setTransparentStatusBar(Window window, boolean transparent) {
        if (window == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (transparent) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        } else {
            flags &= ~(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        decor.setSystemUiVisibility(flags);
        return setDarkMode(window, transparent);
    }

    /**
     * Paints the status bar with color. Where dark icons are not available (before Android 6.0)
     * the light icons would not read on a light colour, so fallbackColor is used instead.
     */
    public static void setColor(Activity activity, int color, int fallbackColor) {
        Window window = activity.getWindow();
        if (window == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? color : fallbackColor);
    }
}
