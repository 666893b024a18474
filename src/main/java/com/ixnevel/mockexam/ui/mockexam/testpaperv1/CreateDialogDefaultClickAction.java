package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import android.content.DialogInterface;

/**
 * Holds no state, so one shared instance serves every caller, and its handler never receives an
 * activity.
 */
final class CreateDialogDefaultClickAction implements DialogInterface.OnClickListener {
    private static final CreateDialogDefaultClickAction instance = new CreateDialogDefaultClickAction();

    private CreateDialogDefaultClickAction() {
    }

    public static DialogInterface.OnClickListener create() {
        return instance;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        TestPaperV1Activity.onExitDialogContinueClick(dialogInterface, i);
    }
}
