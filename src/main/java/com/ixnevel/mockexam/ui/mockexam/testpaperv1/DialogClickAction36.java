package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import android.content.DialogInterface;

/**
 * Click listener forwarding the dialog and the clicked button index, unchanged, to the activity's
 * handler; it references the activity.
 */
final /* synthetic */ class DialogClickAction36 implements DialogInterface.OnClickListener {
    private final TestPaperV1Activity arg$1;

    private DialogClickAction36(TestPaperV1Activity testPaperV1Activity) {
        this.arg$1 = testPaperV1Activity;
    }

    public static DialogInterface.OnClickListener create(TestPaperV1Activity testPaperV1Activity) {
        return new DialogClickAction36(testPaperV1Activity);
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        TestPaperV1Activity.onNetExceptionBackHomeClick(this.arg$1, dialogInterface, i);
    }
}
