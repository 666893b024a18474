/*
 * Stateless dialog button handler for the sentence preview; a click dismisses the dialog and does
 * nothing else.
 */
package com.galnerex.interactive.ui.interactive;

import android.content.DialogInterface;

final class XSSentencePreviewNegativeCancelListener implements DialogInterface.OnClickListener {

    /**
     * One instance, handed out by every create() call.
     */
    private static final XSSentencePreviewNegativeCancelListener INSTANCE = new XSSentencePreviewNegativeCancelListener();

    private XSSentencePreviewNegativeCancelListener() {
    }

    public static DialogInterface.OnClickListener create() {
        return INSTANCE;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
