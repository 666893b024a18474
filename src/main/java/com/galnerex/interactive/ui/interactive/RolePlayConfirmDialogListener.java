/*
 * Dialog button listener for RolePlayActivity that dismisses the dialog and then finishes the
 * activity, whichever button index is reported.
 */
package com.galnerex.interactive.ui.interactive;

import android.content.DialogInterface;

final class RolePlayConfirmDialogListener implements DialogInterface.OnClickListener {

    private final RolePlayActivity activity;

    private RolePlayConfirmDialogListener(RolePlayActivity target) {
        activity = target;
    }

    public static DialogInterface.OnClickListener create(RolePlayActivity activity) {
        return new RolePlayConfirmDialogListener(activity);
    }

    @Override public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        activity.finish();
    }
}
