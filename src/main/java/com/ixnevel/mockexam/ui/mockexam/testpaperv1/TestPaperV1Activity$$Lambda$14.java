package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import java.util.ArrayList;

/**
 * The list is kept by reference, not copied, so changes made to it before run() are seen by
 * showPaper.
 */
final class TestPaperV1Activity$$Lambda$14 implements Runnable {
    private final TestPaperV1Activity arg$1;
    private final ArrayList arg$2;
    /**
     * The boolean is fixed at creation.
     */
    private final boolean arg$3;

    private TestPaperV1Activity$$Lambda$14(TestPaperV1Activity testPaperV1Activity, ArrayList arrayList, boolean z) {
        this.arg$1 = testPaperV1Activity;
        this.arg$2 = arrayList;
        this.arg$3 = z;
    }

    public static Runnable lambdaFactory$(TestPaperV1Activity testPaperV1Activity, ArrayList arrayList, boolean z) {
        return new TestPaperV1Activity$$Lambda$14(testPaperV1Activity, arrayList, z);
    }

    @Override // java.lang.Runnable
    public void run() {
        TestPaperV1Activity.showPaper(this.arg$1, this.arg$2, this.arg$3);
    }
}
