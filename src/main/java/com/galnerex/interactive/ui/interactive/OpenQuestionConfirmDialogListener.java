/*
 * Dialog button listener for OpenQuestionActivity that first dismisses the dialog and then
 * finishes the activity, so the dialog is closed before its host goes away.
 */
package com.galnerex.interactive.ui.interactive;

import android.content.DialogInterface;

final class OpenQuestionConfirmDialogListener implements DialogInterface.OnClickListener {

    private final OpenQuestionActivity activity;

    private OpenQuestionConfirmDialogListener(OpenQuestionActivity target) {
        activity = target;
    }

    public static DialogInterface.OnClickListener create(OpenQuestionActivity activity) {
        return new OpenQuestionConfirmDialogListener(activity);
    }

    /**
     * The button index i is not checked, so any button wired to this listener leaves the screen.
     */
    @Override public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        activity.finish();
    }
}
