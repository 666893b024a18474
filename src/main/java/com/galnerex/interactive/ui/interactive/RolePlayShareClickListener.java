/*
 * Forwards a tap to the static RolePlayActivity.onShareClicked. Along with the tapped view, it
 * passes three strings fixed when the listener was built: a redo label, a cancel label and a share
 * link.
 */
package com.galnerex.interactive.ui.interactive;

import android.view.View;

final class RolePlayShareClickListener implements View.OnClickListener {

    private final RolePlayActivity activity;
    private final String redoText;
    private final String cancelText;
    private final String shareLink;

    private RolePlayShareClickListener(RolePlayActivity target, String redo, String cancel, String link) {
        activity = target;
        redoText = redo;
        cancelText = cancel;
        shareLink = link;
    }

    public static View.OnClickListener create(RolePlayActivity activity, String redo, String cancel, String link) {
        return new RolePlayShareClickListener(activity, redo, cancel, link);
    }

    @Override public void onClick(View view) {
        RolePlayActivity.onShareClicked(activity, redoText, cancelText, shareLink, view);
    }
}
