package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import android.content.DialogInterface;

/**
 * Dialog button listener. The dialog and the clicked-button int are passed unchanged, with the
 * bound activity, to onCompleteDialogConfirmClick.
 */
final class TestPaperV1Activity$$Lambda$30 implements DialogInterface.OnClickListener {
    private final TestPaperV1Activity arg$1;

    private TestPaperV1Activity$$Lambda$30(TestPaperV1Activity testPaperV1Activity) {
        this.arg$1 = testPaperV1Activity;
    }

    public static DialogInterface.OnClickListener lambdaFactory$(TestPaperV1Activity testPaperV1Activity) {
        return new TestPaperV1Activity$$Lambda$30(testPaperV1Activity);
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
        TestPaperV1Activity.onCompleteDialogConfirmClick(this.arg$1, dialogInterface, i);
    }
}
