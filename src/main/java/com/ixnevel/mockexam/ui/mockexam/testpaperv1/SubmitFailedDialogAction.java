package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import com.ixnevel.mockexam.utils.CountDownLatchWithTag;

/**
 * The caller's latch object is passed on, not a copy. Anything showSubmitFailedDialog
 * does to it is seen by every holder of that latch.
 */
final class SubmitFailedDialogAction implements Runnable {
    private final TestPaperV1Activity activity;
    private final CountDownLatchWithTag latch;

    private SubmitFailedDialogAction(TestPaperV1Activity activity, CountDownLatchWithTag latch) {
        this.activity = activity;
        this.latch = latch;
    }

    public static Runnable create(TestPaperV1Activity activity, CountDownLatchWithTag latch) {
        return new SubmitFailedDialogAction(activity, latch);
    }

    @Override
    public void run() {
        TestPaperV1Activity.showSubmitFailedDialog(this.activity, this.latch);
    }
}
