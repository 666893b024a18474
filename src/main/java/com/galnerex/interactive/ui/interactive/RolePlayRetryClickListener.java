/*
 * Click listener that calls RolePlayActivity.showSpeedPopup with the activity's speedOptionLayout,
 * which is read at tap time.
 */
package com.galnerex.interactive.ui.interactive;

import android.view.View;

final class RolePlayRetryClickListener implements View.OnClickListener {

    private final RolePlayActivity activity;

    private RolePlayRetryClickListener(RolePlayActivity target) {
        activity = target;
    }

    public static View.OnClickListener create(RolePlayActivity activity) {
        return new RolePlayRetryClickListener(activity);
    }

    @Override public void onClick(View view) {
        activity.showSpeedPopup(activity.speedOptionLayout);
    }
}
