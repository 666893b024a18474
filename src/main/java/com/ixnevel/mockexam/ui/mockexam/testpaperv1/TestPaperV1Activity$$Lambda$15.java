package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

/**
 * While this runnable is queued or stored, it holds a strong reference that keeps the activity
 * reachable.
 */
final class TestPaperV1Activity$$Lambda$15 implements Runnable {
    private final TestPaperV1Activity arg$1;

    private TestPaperV1Activity$$Lambda$15(TestPaperV1Activity testPaperV1Activity) {
        this.arg$1 = testPaperV1Activity;
    }

    public static Runnable lambdaFactory$(TestPaperV1Activity testPaperV1Activity) {
        return new TestPaperV1Activity$$Lambda$15(testPaperV1Activity);
    }

    @Override // java.lang.Runnable
    public void run() {
        TestPaperV1Activity.showListenTipsTitle(this.arg$1);
    }
}
