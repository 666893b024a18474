package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

/**
 * The only captured state is the activity. run() calls showGettingPrepareInfo and has
 * no other effect.
 */
final class TestPaperV1Activity$$Lambda$33 implements Runnable {
    private final TestPaperV1Activity arg$1;

    private TestPaperV1Activity$$Lambda$33(TestPaperV1Activity testPaperV1Activity) {
        this.arg$1 = testPaperV1Activity;
    }

    public static Runnable lambdaFactory$(TestPaperV1Activity testPaperV1Activity) {
        return new TestPaperV1Activity$$Lambda$33(testPaperV1Activity);
    }

    @Override // java.lang.Runnable
    public void run() {
        TestPaperV1Activity.showGettingPrepareInfo(this.arg$1);
    }
}
