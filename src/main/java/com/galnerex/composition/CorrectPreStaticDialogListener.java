package com.galnerex.composition;

import android.content.DialogInterface;

/**
 * Stateless dialog listener shared as one instance that only dismisses the dialog.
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
        dialog.dismiss();
    }
}
