package com.galnerex.caidou.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixnevel.corelib.core.ActivityManager;

/**
 * Screen changes of the app shell: starting screens with their extras, the one-button notice
 * dialog and leaving the app.
 */
public final class Navigator {

    private Navigator() {
    }

    /**
     * Starts target with the bundle as its extras; the calling screen stays.
     */
    public static void startActivity(Context context, Class<?> target, Bundle bundle) {
        Intent intent = new Intent(context, target);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Same as startActivity; the home screen opens its pages by this name.
     */
    public static void openActivity(Context context, Class<?> target, Bundle bundle) {
        startActivity(context, target, bundle);
    }

    /**
     * A notice with a title, a message and a second line below it, closed by its button.
     */
    public static void showDialog(Activity activity, String title, String message, String detail) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        String text = TextUtils.isEmpty(detail) ? message : message + "\n" + detail;
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(text)
                .setCancelable(true)
                .setPositiveButton("确定", (dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * True when the top screen kept by ActivityManager is of the class named className.
     */
    public static boolean isCurrentActivity(Activity activity, String className) {
        Activity top = ActivityManager.getInstance().getTopActivity();
        if (top == null) {
            top = activity;
        }
        return top != null && TextUtils.equals(top.getClass().getName(), className);
    }

    /**
     * Closes every screen kept by ActivityManager, and the given one.
     */
    public static void exitApp(Activity activity) {
        ActivityManager.getInstance().exitAllActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
