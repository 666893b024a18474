package com.ixnevel.corelib.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.example.ui.widget.dialog.LoadingDialog3;

/**
 * 加载框工具. Holds at most one loading dialog: showing a new one closes the previous one, and
 * closeLoadingDialog closes whichever is open.
 */
public class DialogUtilsV1 {

    private static LoadingDialog3 loadingDialog;

    public static void showLoadingDialog(Context context) {
        showLoadingDialog(context, null, false);
    }

    public static void showLoadingDialog(Context context, String msg) {
        showLoadingDialog(context, msg, false);
    }

    /**
     * @param cancelable whether back closes the dialog
     */
    public static void showLoadingDialog(Context context, String msg, boolean cancelable) {
        closeLoadingDialog();
        // A finishing activity cannot show a window.
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        LoadingDialog3 dialog = new LoadingDialog3(context);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setDescription(msg);
        dialog.show();
        loadingDialog = dialog;
    }

    public static void closeLoadingDialog() {
        LoadingDialog3 dialog = loadingDialog;
        loadingDialog = null;
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException ignore) {
                // The window's activity is already gone.
            }
        }
    }

    public static void showToastShortTime(Context context, String msg) {
        if (context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
