package com.galnerex.composition;

import android.content.DialogInterface;

/**
 * Stateless dialog listener shared as one instance that forwards to
 * XSCorrectPreActivity.access$4700.
 */
final class CorrectPreStaticDialogListener implements DialogInterface.OnClickListener{

    private static final CorrectPreStaticDialogListener instance = new CorrectPreStaticDialogListener();
    private CorrectPreStaticDialogListener(){
    }
    public static DialogInterface.OnClickListener getInstance(){
        return instance;
    }
    @Override
    public void onClick(DialogInterface dialog,int which){
        XSCorrectPreActivity.access$4700(dialog,which);
    }
}
