/*
 * Click listener that calls RolePlayActivity.showSpeedPopup with the activity's speedLayout; the
 * retry listener does the same with speedOptionLayout.
 */
package com.galnerex.interactive.ui.interactive;

import android.view.View;

final class RolePlayRecordClickListener implements View.OnClickListener {

    private final RolePlayActivity activity;

    private RolePlayRecordClickListener(RolePlayActivity target) {
        activity = target;
    }

    public static View.OnClickListener create(RolePlayActivity activity) {
        return new RolePlayRecordClickListener(activity);
    }

    @Override public void onClick(View view) {
        // speedLayout is read when the tap happens, not when the listener is built.
        activity.showSpeedPopup(activity.speedLayout);
    }
}
