/*
 * Forwards a tap on the help control to the static RolePlayActivity.onHelpClicked, passing the
 * captured activity and the tapped view.
 */
package com.galnerex.interactive.ui.interactive;

import android.view.View;

final class RolePlayHelpClickListener implements View.OnClickListener {

    private final RolePlayActivity activity;

    private RolePlayHelpClickListener(RolePlayActivity target) {
        activity = target;
    }

    public static View.OnClickListener create(RolePlayActivity activity) {
        return new RolePlayHelpClickListener(activity);
    }

    @Override public void onClick(View view) {
        RolePlayActivity.onHelpClicked(activity, view);
    }
}
