/*
 * Stateless dialog button listener that only dismisses the clicked dialog, so one shared INSTANCE
 * is returned by getInstance.
 */
package com.galnerex.interactive.ui.interactive;

import android.content.DialogInterface;

final class RolePlayPreviewDeleteDialogListener implements DialogInterface.OnClickListener {

    private static final RolePlayPreviewDeleteDialogListener INSTANCE
            = new RolePlayPreviewDeleteDialogListener();

    private RolePlayPreviewDeleteDialogListener() {
    }

    public static DialogInterface.OnClickListener getInstance() {
        return INSTANCE;
    }

    @Override public void onClick(DialogInterface d, int which) {
        d.dismiss();
    }
}
