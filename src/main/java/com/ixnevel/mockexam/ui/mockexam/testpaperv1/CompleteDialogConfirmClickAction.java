package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import android.content.DialogInterface;

/**
 * Dialog button listener. The dialog and the clicked-button int are passed unchanged, with the
 * bound activity, to onCompleteDialogConfirmClick.
 */
final class CompleteDialogConfirmClickAction implements DialogInterface.OnClickListener {
    private final TestPaperV1Activity activity;

    private CompleteDialogConfirmClickAction(TestPaperV1Activity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(TestPaperV1Activity activity) {
        return new CompleteDialogConfirmClickAction(activity);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        TestPaperV1Activity.onCompleteDialogConfirmClick(this.activity, dialogInterface, which);
    }
}
