/*
 * A dialog button listener that only dismisses the clicked dialog. It holds no state, so a single
 * shared INSTANCE serves every caller.
 */
package com.galnerex.interactive.ui.interactive;

import android.content.DialogInterface;

final class RolePlayCancelDialogListener implements DialogInterface.OnClickListener {

    private static final RolePlayCancelDialogListener INSTANCE = new RolePlayCancelDialogListener();

    private RolePlayCancelDialogListener() {
    }

    public static DialogInterface.OnClickListener getInstance() {
        return INSTANCE;
    }

    @Override public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
