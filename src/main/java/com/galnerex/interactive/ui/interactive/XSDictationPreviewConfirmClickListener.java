/*
 * Button handler that dismisses its dialog and then finishes the dictation preview activity; the
 * which index is ignored, so any button it is set on does the same.
 */
package com.galnerex.interactive.ui.interactive;

import android.content.DialogInterface;

final class XSDictationPreviewConfirmClickListener implements DialogInterface.OnClickListener {

    private final XSDictationPreviewActivity activity;

    private XSDictationPreviewConfirmClickListener(XSDictationPreviewActivity activity) {
        this.activity = activity;
    }

    /**
     * Each call binds a new listener to the given activity.
     */
    public static DialogInterface.OnClickListener create(XSDictationPreviewActivity activity) {
        return new XSDictationPreviewConfirmClickListener(activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
