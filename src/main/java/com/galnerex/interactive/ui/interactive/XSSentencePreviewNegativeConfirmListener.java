/*
 * Dialog button handler that dismisses the dialog and then finishes the sentence preview activity;
 * the which argument is not consulted, so it acts the same on any button.
 */
package com.galnerex.interactive.ui.interactive;

import android.content.DialogInterface;

final class XSSentencePreviewNegativeConfirmListener implements DialogInterface.OnClickListener {

    private final XSSentencePreviewActivity activity;

    private XSSentencePreviewNegativeConfirmListener(XSSentencePreviewActivity activity) {
        this.activity = activity;
    }

    /**
     * New listener per call.
     */
    public static DialogInterface.OnClickListener create(XSSentencePreviewActivity activity) {
        return new XSSentencePreviewNegativeConfirmListener(activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
