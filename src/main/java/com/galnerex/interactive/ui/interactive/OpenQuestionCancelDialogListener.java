/*
 * A dialog button listener that only dismisses the dialog it was clicked in. It keeps no state, so
 * one shared INSTANCE is handed out every time.
 */
package com.galnerex.interactive.ui.interactive;

import android.content.DialogInterface;

final class OpenQuestionCancelDialogListener implements DialogInterface.OnClickListener {

    private static final OpenQuestionCancelDialogListener INSTANCE = new OpenQuestionCancelDialogListener();

    private OpenQuestionCancelDialogListener() {
    }

    public static DialogInterface.OnClickListener getInstance() {
        return INSTANCE;
    }

    @Override public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
