package com.ixnevel.corelib.utils;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Dims the window behind a popup: 0.6f while it shows, 1f again when it closes.
 */
public class ActivityUtil {

    public static void updateActivityAlpha(Activity activity, float alpha) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }
}
