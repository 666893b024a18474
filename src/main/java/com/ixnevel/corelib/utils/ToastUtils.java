/*
 * Every public method goes through showToast with a length and a centring flag. Methods without a
 * context argument use the application from AppConfig. The resource-id variants resolve their text
 * first, so the empty-text check applies to the resolved string.
 */
package com.ixnevel.corelib.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.galnerex.core.security.crypto.AppConfig;

/**
 * 吐司工具. Toasts use the application context and are shown on the main thread whatever thread
 * calls; empty texts are not shown.
 */
public class ToastUtils {

    private static Context appContext() {
        return AppConfig.getInstance().getApplication();
    }

    public static void show(String msg) {
        showToast(appContext(), msg, Toast.LENGTH_SHORT, false);
    }

    public static void show(Context context, int resId) {
        // getString runs before showToast's null check, so this overload needs a non-null context.
        showToast(context, context.getString(resId), Toast.LENGTH_SHORT, false);
    }

    public static void showShort(String msg) {
        showToast(appContext(), msg, Toast.LENGTH_SHORT, false);
    }

    public static void showShort(int resId) {
        showShort(appContext().getString(resId));
    }

    /**
     * 屏幕居中显示
     */
    public static void showCenterToast(String msg) {
        showToast(appContext(), msg, Toast.LENGTH_SHORT, true);
    }

    public static void showCenterToast(int resId) {
        showCenterToast(appContext().getString(resId));
    }

    /**
     * 警告提示 (支付取消、失败等), shown centred and longer.
     */
    public static void showWarnToast(String msg) {
        showToast(appContext(), msg, Toast.LENGTH_LONG, true);
    }

    private static void showToast(final Context context, final String msg, final int duration,
                                  final boolean center) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        UIThreadUtil.ensureRunOnMainThread(() -> {
            // The application context is taken again, so a passed activity is not held by the
            // queued toast.
            Toast toast = Toast.makeText(context.getApplicationContext(), msg, duration);
            if (center) {
                // For apps targeting recent API levels, the platform ignores setGravity on text
                // toasts.
                toast.setGravity(Gravity.CENTER, 0, 0);
            }
            toast.show();
        });
    }
}
