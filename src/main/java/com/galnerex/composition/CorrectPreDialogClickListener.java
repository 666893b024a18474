/*
 * Forwards a dialog button tap to the pre-screen's submitAfterTip and passes the dialog itself
 * along so that method can act on it. The which argument, naming the tapped button, is ignored.
 */
package com.galnerex.composition;

import android.content.DialogInterface;

/**
 * "Submit" of the unchanged-errors tip: it submits the correction anyway.
 */
final class CorrectPreDialogClickListener implements DialogInterface.OnClickListener {
    private final XSCorrectPreActivity activity;

    private CorrectPreDialogClickListener(XSCorrectPreActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(XSCorrectPreActivity activity) {
        return new CorrectPreDialogClickListener(activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.submitAfterTip(dialog);
    }
}
