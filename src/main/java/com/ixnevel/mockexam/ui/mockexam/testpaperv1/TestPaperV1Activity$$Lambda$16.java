package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

/**
 * Both strings are passed in constructor order. Swapping arg$3 and arg$4 would still compile but
 * would hand setTapTitle the wrong values.
 */
final class TestPaperV1Activity$$Lambda$16 implements Runnable {
    private final TestPaperV1Activity arg$1;
    private final int arg$2;
    private final String arg$3;
    private final String arg$4;

    private TestPaperV1Activity$$Lambda$16(TestPaperV1Activity testPaperV1Activity, int i, String str, String str2) {
        this.arg$1 = testPaperV1Activity;
        this.arg$2 = i;
        this.arg$3 = str;
        this.arg$4 = str2;
    }

    public static Runnable lambdaFactory$(TestPaperV1Activity testPaperV1Activity, int i, String str, String str2) {
        return new TestPaperV1Activity$$Lambda$16(testPaperV1Activity, i, str, str2);
    }

    @Override // java.lang.Runnable
    public void run() {
        TestPaperV1Activity.setTapTitle(this.arg$1, this.arg$2, this.arg$3, this.arg$4);
    }
}
