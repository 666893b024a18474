package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import com.ixnevel.corelib.utils.UIThreadUtil;

/**
 * Both ints are fixed when lambdaFactory$ runs. They share a type, so keep arg$2 and arg$3 in
 * order or showSubmitRetryFailed receives them swapped.
 */
final class TestPaperV1Activity$$Lambda$37 implements UIThreadUtil.OnMainAction {
    private final TestPaperV1Activity arg$1;
    private final int arg$2;
    private final int arg$3;

    private TestPaperV1Activity$$Lambda$37(TestPaperV1Activity testPaperV1Activity, int i, int i2) {
        this.arg$1 = testPaperV1Activity;
        this.arg$2 = i;
        this.arg$3 = i2;
    }

    public static UIThreadUtil.OnMainAction lambdaFactory$(TestPaperV1Activity testPaperV1Activity, int i, int i2) {
        return new TestPaperV1Activity$$Lambda$37(testPaperV1Activity, i, i2);
    }

    @Override // com.ixnevel.corelib.utils.UIThreadUtil.OnMainAction
    public void action() {
        TestPaperV1Activity.showSubmitRetryFailed(this.arg$1, this.arg$2, this.arg$3);
    }
}
