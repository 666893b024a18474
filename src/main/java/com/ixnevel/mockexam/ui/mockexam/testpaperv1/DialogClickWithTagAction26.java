package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import android.content.DialogInterface;

import com.ixnevel.mockexam.utils.CountDownLatchWithTag;

/**
 * Both references are captured at create time; the handler always gets this listener's own latch,
 * never a latch created after it.
 */
final /* synthetic */ class DialogClickWithTagAction26 implements DialogInterface.OnClickListener {
    private final TestPaperV1Activity arg$1;
    private final CountDownLatchWithTag arg$2;

    private DialogClickWithTagAction26(TestPaperV1Activity testPaperV1Activity, CountDownLatchWithTag countDownLatchWithTag) {
        this.arg$1 = testPaperV1Activity;
        this.arg$2 = countDownLatchWithTag;
    }

    public static DialogInterface.OnClickListener create(TestPaperV1Activity testPaperV1Activity, CountDownLatchWithTag countDownLatchWithTag) {
        return new DialogClickWithTagAction26(testPaperV1Activity, countDownLatchWithTag);
    }

    /**
     * The dialog and clicked button index are forwarded as received.
     */
    public void onClick(DialogInterface dialogInterface, int i) {
        TestPaperV1Activity.onSubmitFailedRetryClick(this.arg$1, this.arg$2, dialogInterface, i);
    }
}
