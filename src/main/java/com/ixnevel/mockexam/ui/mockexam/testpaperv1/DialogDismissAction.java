package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import android.content.DialogInterface;

/**
 * Dismiss listener that references the activity for as long as the dialog keeps it; the dismissed
 * dialog is forwarded unchanged.
 */
final /* synthetic */ class DialogDismissAction implements DialogInterface.OnDismissListener {
    private final TestPaperV1Activity arg$1;

    private DialogDismissAction(TestPaperV1Activity testPaperV1Activity) {
        this.arg$1 = testPaperV1Activity;
    }

    public static DialogInterface.OnDismissListener create(TestPaperV1Activity testPaperV1Activity) {
        return new DialogDismissAction(testPaperV1Activity);
    }

    public void onDismiss(DialogInterface dialogInterface) {
        TestPaperV1Activity.onNetExceptionDialogDismiss(this.arg$1, dialogInterface);
    }
}
