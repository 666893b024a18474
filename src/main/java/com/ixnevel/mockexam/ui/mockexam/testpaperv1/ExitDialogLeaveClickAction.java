package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import android.content.DialogInterface;

/**
 * Leave button of the exit dialogs that createDialog builds, bound to one activity; the dialog and
 * button index are forwarded untouched to its handler.
 */
final class ExitDialogLeaveClickAction implements DialogInterface.OnClickListener {
    private final TestPaperV1Activity activity;

    private ExitDialogLeaveClickAction(TestPaperV1Activity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(TestPaperV1Activity activity) {
        return new ExitDialogLeaveClickAction(activity);
    }

    public void onClick(DialogInterface dialogInterface, int which) {
        TestPaperV1Activity.onExitDialogLeaveClick(this.activity, dialogInterface, which);
    }
}
