/*
 * Toolbar left-button handler for RolePlayActivity that shows the activity's backDialog instead of
 * going back directly.
 */
package com.galnerex.interactive.ui.interactive;

import android.view.View;

import com.example.ui.widget.toolbar.SToolBar;

final class RolePlayToolbarBackListener implements SToolBar.LeftClickListener {

    private final RolePlayActivity activity;

    private RolePlayToolbarBackListener(RolePlayActivity target) {
        activity = target;
    }

    public static SToolBar.LeftClickListener create(RolePlayActivity activity) {
        return new RolePlayToolbarBackListener(activity);
    }

    @Override public void onClick(View view) {
        // Checking isShowing first means repeated taps do not call show() again on a dialog that
        // is already visible.
        if (!activity.backDialog.isShowing()) {
            activity.backDialog.show();
        }
    }
}
