/*
 * Dialog button handler that only dismisses the dialog it is attached to.
 */
package com.galnerex.interactive.ui.interactive;

import android.content.DialogInterface;

final class XSDictationCancelClickListener implements DialogInterface.OnClickListener {

    /**
     * One shared instance suffices because the listener has no state; create() returns it every
     * time.
     */
    private static final XSDictationCancelClickListener INSTANCE = new XSDictationCancelClickListener();

    private XSDictationCancelClickListener() {
    }

    public static DialogInterface.OnClickListener create() {
        return INSTANCE;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
