/*
 * Stateless dialog button handler for the dictation preview that only dismisses the dialog.
 */
package com.galnerex.interactive.ui.interactive;

import android.content.DialogInterface;

final class XSDictationPreviewCancelClickListener implements DialogInterface.OnClickListener {

    /**
     * Shared by every create() call; there are no fields for callers to affect.
     */
    private static final XSDictationPreviewCancelClickListener INSTANCE = new XSDictationPreviewCancelClickListener();

    private XSDictationPreviewCancelClickListener() {
    }

    public static DialogInterface.OnClickListener create() {
        return INSTANCE;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
