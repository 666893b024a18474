/*
 * Dialog button listener that ignores which button was pressed. It leaves closing to
 * RolePlayActivity.dismissNetDialog and does not dismiss the passed dialog itself.
 */
package com.galnerex.interactive.ui.interactive;

import android.content.DialogInterface;

final class RolePlayNetCheckDialogListener implements DialogInterface.OnClickListener {

    private final RolePlayActivity activity;

    private RolePlayNetCheckDialogListener(RolePlayActivity target) {
        activity = target;
    }

    public static DialogInterface.OnClickListener create(RolePlayActivity activity) {
        return new RolePlayNetCheckDialogListener(activity);
    }

    @Override public void onClick(DialogInterface d, int which) {
        activity.dismissNetDialog();
    }
}
