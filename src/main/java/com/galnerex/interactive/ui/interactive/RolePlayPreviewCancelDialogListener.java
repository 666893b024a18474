/*
 * Stateless dialog button listener that only dismisses the clicked dialog. The single INSTANCE is
 * shared by every caller of getInstance.
 */
package com.galnerex.interactive.ui.interactive;

import android.content.DialogInterface;

final class RolePlayPreviewCancelDialogListener implements DialogInterface.OnClickListener {

    private static final RolePlayPreviewCancelDialogListener INSTANCE
            = new RolePlayPreviewCancelDialogListener();

    private RolePlayPreviewCancelDialogListener() {
    }

    public static DialogInterface.OnClickListener getInstance() {
        return INSTANCE;
    }

    @Override public void onClick(DialogInterface d, int which) {
        d.dismiss();
    }
}
