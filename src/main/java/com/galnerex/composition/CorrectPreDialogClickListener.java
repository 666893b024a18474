package com.galnerex.composition;

import android.content.DialogInterface;

/**
 * Dialog button handler that passes the dialog and the pressed button's which value unchanged to
 * access$5000.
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
        XSCorrectPreActivity.access$5000(activity, dialog, which);
    }
}
