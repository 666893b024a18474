package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import com.ixnevel.mockexam.utils.CountDownLatchWithTag;

/**
 * The caller's latch object is passed on, not a copy. Anything showSubmitFailedDialog
 * does to it is seen by every holder of that latch.
 */
final class TestPaperV1Activity$$Lambda$26 implements Runnable {
    private final TestPaperV1Activity arg$1;
    private final CountDownLatchWithTag arg$2;

    private TestPaperV1Activity$$Lambda$26(TestPaperV1Activity testPaperV1Activity, CountDownLatchWithTag countDownLatchWithTag) {
        this.arg$1 = testPaperV1Activity;
        this.arg$2 = countDownLatchWithTag;
    }

    public static Runnable lambdaFactory$(TestPaperV1Activity testPaperV1Activity, CountDownLatchWithTag countDownLatchWithTag) {
        return new TestPaperV1Activity$$Lambda$26(testPaperV1Activity, countDownLatchWithTag);
    }

    @Override // java.lang.Runnable
    public void run() {
        TestPaperV1Activity.showSubmitFailedDialog(this.arg$1, this.arg$2);
    }
}
