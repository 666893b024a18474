/*
 * Dialog button handler for the text screen whose only effect is dismissing the dialog.
 */
package com.galnerex.interactive.ui.interactive;

import android.content.DialogInterface;

final class XSTextCancelClickListener implements DialogInterface.OnClickListener {

    /**
     * Stateless, so create() hands out this one instance to every caller.
     */
    private static final XSTextCancelClickListener INSTANCE = new XSTextCancelClickListener();

    private XSTextCancelClickListener() {
    }

    public static DialogInterface.OnClickListener create() {
        return INSTANCE;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
