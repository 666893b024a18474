package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

/**
 * The double is captured at creation. startRecordingProgress gets that exact value, not one
 * read later when run() executes.
 */
final class TestPaperV1Activity$$Lambda$19 implements Runnable {
    private final TestPaperV1Activity arg$1;
    private final double arg$2;

    private TestPaperV1Activity$$Lambda$19(TestPaperV1Activity testPaperV1Activity, double d) {
        this.arg$1 = testPaperV1Activity;
        this.arg$2 = d;
    }

    public static Runnable lambdaFactory$(TestPaperV1Activity testPaperV1Activity, double d) {
        return new TestPaperV1Activity$$Lambda$19(testPaperV1Activity, d);
    }

    @Override // java.lang.Runnable
    public void run() {
        TestPaperV1Activity.startRecordingProgress(this.arg$1, this.arg$2);
    }
}
