package com.galnerex.interactive.ui.interactive;

import android.content.DialogInterface;

/**
 * Bound to one activity; a click dismisses the dialog and finishes the activity without reading
 * the button index.
 */
final class XSTextConfirmClickListener implements DialogInterface.OnClickListener {

    private final XSTextActivity activity;

    private XSTextConfirmClickListener(XSTextActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(XSTextActivity activity) {
        return new XSTextConfirmClickListener(activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
