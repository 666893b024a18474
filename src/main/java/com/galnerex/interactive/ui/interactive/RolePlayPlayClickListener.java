/*
 * Forwards a tap on the play control to the static RolePlayActivity.onPlayClicked, passing the
 * captured activity and the tapped view.
 */
package com.galnerex.interactive.ui.interactive;

import android.view.View;

final class RolePlayPlayClickListener implements View.OnClickListener {

    private final RolePlayActivity activity;

    private RolePlayPlayClickListener(RolePlayActivity target) {
        activity = target;
    }

    public static View.OnClickListener create(RolePlayActivity activity) {
        return new RolePlayPlayClickListener(activity);
    }

    @Override public void onClick(View view) {
        RolePlayActivity.onPlayClicked(activity, view);
    }
}
