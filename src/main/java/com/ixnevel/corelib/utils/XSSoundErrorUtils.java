package com.ixnevel.corelib.utils;

import android.Manifest;
import android.app.Activity;

/**
 * 评测错误处理. Sorts the evaluation engine's error codes: a recorder that could not be opened
 * (no microphone permission) is handled here and never retried; other codes go on to the
 * retry logic.
 */
public class XSSoundErrorUtils {

    /**
     * Engine codes for "the recorder could not start".
     */
    private static final int[] RECORD_PERMISSION_CODES = {70001, 70002, 70003};

    /**
     * What to do for a handled error.
     */
    public interface ErrorAction {
        void onError(int code);
    }

    /**
     * @return true when the code is a recorder error; the action has then run
     */
    public static boolean dealSSoundError(int code, ErrorAction action) {
        for (int permissionCode : RECORD_PERMISSION_CODES) {
            if (permissionCode == code) {
                if (action != null) {
                    action.onError(code);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Shows the "录音权限未开启" dialog over the top screen.
     */
    public static class RecordPermissionErrorAction implements ErrorAction {

        public static RecordPermissionErrorAction create() {
            return new RecordPermissionErrorAction();
        }

        @Override
        public void onError(int code) {
            UIThreadUtil.ensureRunOnMainThread(() -> {
                Activity activity = XSActivityManager.singleInstance().currentActivity();
                XSDialogUtils.showNoPermissionDialog(activity, Manifest.permission.RECORD_AUDIO);
            });
        }
    }
}
