package com.galnerex.composition;

import android.content.DialogInterface;

/**
 * Dialog button listener that forwards the dialog and button index to
 * XSCorrectPreActivity.access$4600 for its activity.
 */
final class CorrectPreDialogListener implements DialogInterface.OnClickListener{

    private final XSCorrectPreActivity activity;
    private CorrectPreDialogListener(XSCorrectPreActivity activity){
        this.activity=activity;
    }
    public static DialogInterface.OnClickListener create(XSCorrectPreActivity activity){
        return new CorrectPreDialogListener(activity);
    }
    @Override
    public void onClick(DialogInterface dialog,int which){
        XSCorrectPreActivity.access$4600(this.activity,dialog,which);
    }
}
