package com.galnerex.interactive.ui.interactive;

import android.content.DialogInterface;

/**
 * Forwards the captured activity, the dialog and the button id to onRetryConfirm.
 */
final class RolePlayPreviewConfirmDialogListener implements DialogInterface.OnClickListener {

    private final RolePlayPreviewActivity activity;

    private RolePlayPreviewConfirmDialogListener(RolePlayPreviewActivity target) {
        activity = target;
    }

    public static DialogInterface.OnClickListener create(RolePlayPreviewActivity activity) {
        return new RolePlayPreviewConfirmDialogListener(activity);
    }

    @Override public void onClick(DialogInterface d, int which) {
        RolePlayPreviewActivity.onRetryConfirm(activity, d, which);
    }
}
