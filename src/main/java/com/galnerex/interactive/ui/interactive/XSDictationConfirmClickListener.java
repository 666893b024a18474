/*
 * Dialog button handler that closes the dialog and then finishes the dictation activity, whichever
 * button index is passed.
 */
package com.galnerex.interactive.ui.interactive;

import android.content.DialogInterface;

final class XSDictationConfirmClickListener implements DialogInterface.OnClickListener {

    private final XSDictationActivity activity;

    private XSDictationConfirmClickListener(XSDictationActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(XSDictationActivity activity) {
        return new XSDictationConfirmClickListener(activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismiss comes first so the dialog is closed before the activity is finished.
        dialog.dismiss();
        activity.finish();
    }
}
