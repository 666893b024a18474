/*
 * Click listener for the exit dialog's continue button; it holds no activity, so create always
 * returns one shared instance, which forwards the dialog and button index unchanged.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import android.content.DialogInterface;

final class ExitDialogContinueClickAction implements DialogInterface.OnClickListener {
    private static final ExitDialogContinueClickAction instance = new ExitDialogContinueClickAction();

    private ExitDialogContinueClickAction() {
    }

    public static DialogInterface.OnClickListener create() {
        return instance;
    }

    public void onClick(DialogInterface dialogInterface, int which) {
        TestPaperV1Activity.onExitDialogContinueClick(dialogInterface, which);
    }
}
