package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import android.content.DialogInterface;

/**
 * Click listener for createDialog bound to one activity; the dialog and button index are forwarded
 * untouched to its handler.
 */
final class CreateDialogClickAction implements DialogInterface.OnClickListener {
    private final TestPaperV1Activity activity;

    private CreateDialogClickAction(TestPaperV1Activity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(TestPaperV1Activity activity) {
        return new CreateDialogClickAction(activity);
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        TestPaperV1Activity.onExitDialogLeaveClick(this.activity, dialogInterface, i);
    }
}
