package com.galnerex.interactive.ui.interactive;

import android.content.DialogInterface;

/**
 * Keeps the activity, which a click finishes after dismissing the dialog. Each create() call makes
 * a new listener, unlike the shared ones without state.
 */
final class XSSentenceConfirmClickListener implements DialogInterface.OnClickListener {

    private final XSSentenceActivity activity;

    private XSSentenceConfirmClickListener(XSSentenceActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(XSSentenceActivity activity) {
        return new XSSentenceConfirmClickListener(activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
