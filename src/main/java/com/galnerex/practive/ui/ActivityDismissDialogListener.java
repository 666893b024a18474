/*
 * Stateless dialog button handler that dismisses its dialog on any button. One static instance is
 * reused through getInstance.
 */
package com.galnerex.practive.ui;

import android.content.DialogInterface;

final class ActivityDismissDialogListener implements DialogInterface.OnClickListener {
    private static final ActivityDismissDialogListener instance = new ActivityDismissDialogListener();

    private ActivityDismissDialogListener() {
    }

    public static DialogInterface.OnClickListener getInstance() {
        return instance;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
