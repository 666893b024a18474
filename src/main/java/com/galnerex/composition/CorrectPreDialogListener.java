package com.galnerex.composition;

import android.content.DialogInterface;

/**
 * "Accept all" of the confirm dialog: the presenter accepts every correction and the cards refresh.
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
        this.activity.acceptAllCorrections(dialog);
    }
}
