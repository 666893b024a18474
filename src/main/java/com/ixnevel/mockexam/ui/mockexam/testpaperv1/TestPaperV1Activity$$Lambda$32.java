package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import com.ixnevel.mockexam.utils.CountDownLatchWithTag;

/**
 * The string is fixed at creation. The latch is the caller's own object, so the effect of
 * showNoUserInfoDialog on it reaches anyone holding that same latch.
 */
final class TestPaperV1Activity$$Lambda$32 implements Runnable {
    private final TestPaperV1Activity arg$1;
    private final String arg$2;
    private final CountDownLatchWithTag arg$3;

    private TestPaperV1Activity$$Lambda$32(TestPaperV1Activity testPaperV1Activity, String str, CountDownLatchWithTag countDownLatchWithTag) {
        this.arg$1 = testPaperV1Activity;
        this.arg$2 = str;
        this.arg$3 = countDownLatchWithTag;
    }

    public static Runnable lambdaFactory$(TestPaperV1Activity testPaperV1Activity, String str, CountDownLatchWithTag countDownLatchWithTag) {
        return new TestPaperV1Activity$$Lambda$32(testPaperV1Activity, str, countDownLatchWithTag);
    }

    @Override // java.lang.Runnable
    public void run() {
        TestPaperV1Activity.showNoUserInfoDialog(this.arg$1, this.arg$2, this.arg$3);
    }
}
