/*
 * Dialog button handler that only dismisses the dialog it is attached to. It holds no state, so
 * getInstance hands out one shared instance to every caller.
 */
package com.galnerex.practive.ui;

import android.content.DialogInterface;

final class ActivityCancelDialogListener implements DialogInterface.OnClickListener {
    private static final ActivityCancelDialogListener instance = new ActivityCancelDialogListener();

    private ActivityCancelDialogListener() {
    }

    public static DialogInterface.OnClickListener getInstance() {
        return instance;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
