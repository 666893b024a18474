/*
 * Wraps another dialog click listener so that a click first dismisses the dialog and then passes
 * the same dialog and button index to the wrapped listener; the private constructor leaves create
 * as the only way to build one.
 */
package com.galnerex.practive.ui;

import android.content.DialogInterface;

final class ClearCacheConfirmClickListener implements DialogInterface.OnClickListener {
    private final DialogInterface.OnClickListener listener;

    private ClearCacheConfirmClickListener(DialogInterface.OnClickListener listener) {this.listener = listener;}

    public static DialogInterface.OnClickListener create(DialogInterface.OnClickListener listener) {
        return new ClearCacheConfirmClickListener(listener);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        listener.onClick(dialog, which);
    }
}
