/*
 * Dismiss listener on the reason popup that calls ActivityUtil.updateActivityAlpha with 1 for the
 * owning activity whenever the popup closes, whichever handler closed it.
 */
package com.galnerex.interactive.ui.interactive.wroogbook;

import android.app.Activity;
import android.widget.PopupWindow;

import com.ixnevel.corelib.utils.ActivityUtil;

final class ReasonDismissListener implements PopupWindow.OnDismissListener {
    private final Activity activity;

    private ReasonDismissListener(Activity activity) {
        this.activity = activity;
    }

    public static PopupWindow.OnDismissListener create(Activity activity) {
        return new ReasonDismissListener(activity);
    }

    @Override
    public void onDismiss() {
        ActivityUtil.updateActivityAlpha(activity, 1);
    }
}
