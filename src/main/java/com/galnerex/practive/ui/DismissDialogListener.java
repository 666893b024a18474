/*
 * Stateless dialog button handler shared through one static instance. Each click is passed with
 * its dialog and button index to NewChooseTextBookActivity.dismissDialog, which decides the
 * outcome.
 */
package com.galnerex.practive.ui;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
    private static final DismissDialogListener instance = new DismissDialogListener();

    private DismissDialogListener() {
    }

    public static DialogInterface.OnClickListener getInstance() {
        return instance;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        NewChooseTextBookActivity.dismissDialog(dialog, which);
    }
}
