package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

/**
 * The boolean and the double are fixed at creation and passed in the same order to
 * showAnswerTimeTitle.
 */
final class TestPaperV1Activity$$Lambda$20 implements Runnable {
    private final TestPaperV1Activity arg$1;
    private final boolean arg$2;
    private final double arg$3;

    private TestPaperV1Activity$$Lambda$20(TestPaperV1Activity testPaperV1Activity, boolean z, double d) {
        this.arg$1 = testPaperV1Activity;
        this.arg$2 = z;
        this.arg$3 = d;
    }

    public static Runnable lambdaFactory$(TestPaperV1Activity testPaperV1Activity, boolean z, double d) {
        return new TestPaperV1Activity$$Lambda$20(testPaperV1Activity, z, d);
    }

    @Override // java.lang.Runnable
    public void run() {
        TestPaperV1Activity.showAnswerTimeTitle(this.arg$1, this.arg$2, this.arg$3);
    }
}
