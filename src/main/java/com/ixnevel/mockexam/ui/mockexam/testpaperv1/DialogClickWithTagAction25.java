package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import android.content.DialogInterface;

import com.ixnevel.mockexam.utils.CountDownLatchWithTag;

/**
 * Binds one activity and one CountDownLatchWithTag when created; repeated clicks on the same
 * dialog all reach the handler with that one latch.
 */
final /* synthetic */ class DialogClickWithTagAction25 implements DialogInterface.OnClickListener {
    private final TestPaperV1Activity arg$1;
    private final CountDownLatchWithTag arg$2;

    private DialogClickWithTagAction25(TestPaperV1Activity testPaperV1Activity, CountDownLatchWithTag countDownLatchWithTag) {
        this.arg$1 = testPaperV1Activity;
        this.arg$2 = countDownLatchWithTag;
    }

    public static DialogInterface.OnClickListener create(TestPaperV1Activity testPaperV1Activity, CountDownLatchWithTag countDownLatchWithTag) {
        return new DialogClickWithTagAction25(testPaperV1Activity, countDownLatchWithTag);
    }

    /**
     * The dialog and button index are forwarded unchanged after the bound latch.
     */
    public void onClick(DialogInterface dialogInterface, int i) {
        TestPaperV1Activity.onSubmitFailedExitClick(this.arg$1, this.arg$2, dialogInterface, i);
    }
}
