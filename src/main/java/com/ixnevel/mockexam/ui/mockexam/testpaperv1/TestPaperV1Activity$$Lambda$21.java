package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

/**
 * The boolean is fixed when lambdaFactory$ runs. run() forwards that saved value to
 * hideRecordButtonIfRecorderType, whatever the source holds later.
 */
final class TestPaperV1Activity$$Lambda$21 implements Runnable {
    private final TestPaperV1Activity arg$1;
    private final boolean arg$2;

    private TestPaperV1Activity$$Lambda$21(TestPaperV1Activity testPaperV1Activity, boolean z) {
        this.arg$1 = testPaperV1Activity;
        this.arg$2 = z;
    }

    public static Runnable lambdaFactory$(TestPaperV1Activity testPaperV1Activity, boolean z) {
        return new TestPaperV1Activity$$Lambda$21(testPaperV1Activity, z);
    }

    @Override // java.lang.Runnable
    public void run() {
        TestPaperV1Activity.hideRecordButtonIfRecorderType(this.arg$1, this.arg$2);
    }
}
