package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import android.content.DialogInterface;

/**
 * Click listener for createDialog bound to one activity; the dialog and button index are forwarded
 * untouched to its handler.
 */
final /* synthetic */ class CreateDialogClickAction implements DialogInterface.OnClickListener {
    private final TestPaperV1Activity arg$1;

    private CreateDialogClickAction(TestPaperV1Activity testPaperV1Activity) {
        this.arg$1 = testPaperV1Activity;
    }

    public static DialogInterface.OnClickListener create(TestPaperV1Activity testPaperV1Activity) {
        return new CreateDialogClickAction(testPaperV1Activity);
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        TestPaperV1Activity.onExitDialogLeaveClick(this.arg$1, dialogInterface, i);
    }
}
