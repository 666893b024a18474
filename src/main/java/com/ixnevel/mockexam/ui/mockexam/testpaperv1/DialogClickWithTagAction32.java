package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import android.content.DialogInterface;

import com.ixnevel.mockexam.utils.CountDownLatchWithTag;

/**
 * The activity and one CountDownLatchWithTag are fixed at create time, so every click on this
 * dialog hands the same latch object to the handler.
 */
final /* synthetic */ class DialogClickWithTagAction32 implements DialogInterface.OnClickListener {
    private final TestPaperV1Activity arg$1;
    private final CountDownLatchWithTag arg$2;

    private DialogClickWithTagAction32(TestPaperV1Activity testPaperV1Activity, CountDownLatchWithTag countDownLatchWithTag) {
        this.arg$1 = testPaperV1Activity;
        this.arg$2 = countDownLatchWithTag;
    }

    public static DialogInterface.OnClickListener create(TestPaperV1Activity testPaperV1Activity, CountDownLatchWithTag countDownLatchWithTag) {
        return new DialogClickWithTagAction32(testPaperV1Activity, countDownLatchWithTag);
    }

    /**
     * The dialog and button index are passed through as received.
     */
    public void onClick(DialogInterface dialogInterface, int i) {
        TestPaperV1Activity.onNoUserInfoConfirmClick(this.arg$1, this.arg$2, dialogInterface, i);
    }
}
