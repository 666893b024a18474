/*
 * Decorates a dialog button listener: each click dismisses the dialog before delegating, with
 * unchanged arguments, to the listener supplied to create, so the wrapped listener need not close
 * the dialog itself.
 */
package com.galnerex.practive.ui;

import android.content.DialogInterface;

final class DismissDialogClickListener implements DialogInterface.OnClickListener {
    private final DialogInterface.OnClickListener listener;

    private DismissDialogClickListener(DialogInterface.OnClickListener listener) {this.listener = listener;}

    public static DialogInterface.OnClickListener create(DialogInterface.OnClickListener listener) {
        return new DismissDialogClickListener(listener);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        listener.onClick(dialog, which);
    }
}
