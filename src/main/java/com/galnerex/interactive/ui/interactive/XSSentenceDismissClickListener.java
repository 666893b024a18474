/*
 * Stateless dialog button handler that only dismisses the dialog, acting the same as
 * XSSentenceCancelClickListener.
 */
package com.galnerex.interactive.ui.interactive;

import android.content.DialogInterface;

final class XSSentenceDismissClickListener implements DialogInterface.OnClickListener {

    /**
     * Single shared instance; create() returns it on every call.
     */
    private static final XSSentenceDismissClickListener INSTANCE = new XSSentenceDismissClickListener();

    private XSSentenceDismissClickListener() {
    }

    public static DialogInterface.OnClickListener create() {
        return INSTANCE;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
