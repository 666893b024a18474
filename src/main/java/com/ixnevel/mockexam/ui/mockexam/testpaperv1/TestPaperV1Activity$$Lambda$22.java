package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

/**
 * The int is captured when the runnable is made. showReplayTitle receives that
 * value, not one read at run time.
 */
final class TestPaperV1Activity$$Lambda$22 implements Runnable {
    private final TestPaperV1Activity arg$1;
    private final int arg$2;

    private TestPaperV1Activity$$Lambda$22(TestPaperV1Activity testPaperV1Activity, int i) {
        this.arg$1 = testPaperV1Activity;
        this.arg$2 = i;
    }

    public static Runnable lambdaFactory$(TestPaperV1Activity testPaperV1Activity, int i) {
        return new TestPaperV1Activity$$Lambda$22(testPaperV1Activity, i);
    }

    @Override // java.lang.Runnable
    public void run() {
        TestPaperV1Activity.showReplayTitle(this.arg$1, this.arg$2);
    }
}
