/*
 * Forwards a tap on the commit control to the static RolePlayActivity.onCommitClicked, passing the
 * activity captured at creation and the tapped view.
 */
package com.galnerex.interactive.ui.interactive;

import android.view.View;

final class RolePlayCommitClickListener implements View.OnClickListener {

    private final RolePlayActivity activity;

    private RolePlayCommitClickListener(RolePlayActivity target) {
        activity = target;
    }

    public static View.OnClickListener create(RolePlayActivity activity) {
        return new RolePlayCommitClickListener(activity);
    }

    @Override public void onClick(View view) {
        RolePlayActivity.onCommitClicked(activity, view);
    }
}
