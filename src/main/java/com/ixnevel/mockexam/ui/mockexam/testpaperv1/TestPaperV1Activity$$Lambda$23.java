package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

/**
 * The only captured state is the activity. While this runnable is held, it keeps the activity
 * reachable.
 */
final class TestPaperV1Activity$$Lambda$23 implements Runnable {
    private final TestPaperV1Activity arg$1;

    private TestPaperV1Activity$$Lambda$23(TestPaperV1Activity testPaperV1Activity) {
        this.arg$1 = testPaperV1Activity;
    }

    public static Runnable lambdaFactory$(TestPaperV1Activity testPaperV1Activity) {
        return new TestPaperV1Activity$$Lambda$23(testPaperV1Activity);
    }

    @Override // java.lang.Runnable
    public void run() {
        TestPaperV1Activity.showRecordCompleteTitle(this.arg$1);
    }
}
