/*
 * Dialog button handler for the sentence preview that only dismisses the dialog and keeps no
 * state.
 */
package com.galnerex.interactive.ui.interactive;

import android.content.DialogInterface;

final class XSSentencePreviewCancelClickListener implements DialogInterface.OnClickListener {

    /**
     * Shared by all create() callers; with no fields, one instance serves them all.
     */
    private static final XSSentencePreviewCancelClickListener INSTANCE = new XSSentencePreviewCancelClickListener();

    private XSSentencePreviewCancelClickListener() {
    }

    public static DialogInterface.OnClickListener create() {
        return INSTANCE;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
