package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import com.ixnevel.corelib.utils.UIThreadUtil;

/**
 * The three ints are captured at creation and passed in constructor order. Reordering any of them
 * would compile but would scramble the arguments to showEvalQueueSize.
 */
final class TestPaperV1Activity$$Lambda$36 implements UIThreadUtil.OnMainAction {
    private final TestPaperV1Activity arg$1;
    private final int arg$2;
    private final int arg$3;
    private final int arg$4;

    private TestPaperV1Activity$$Lambda$36(TestPaperV1Activity testPaperV1Activity, int i, int i2, int i3) {
        this.arg$1 = testPaperV1Activity;
        this.arg$2 = i;
        this.arg$3 = i2;
        this.arg$4 = i3;
    }

    public static UIThreadUtil.OnMainAction lambdaFactory$(TestPaperV1Activity testPaperV1Activity, int i, int i2, int i3) {
        return new TestPaperV1Activity$$Lambda$36(testPaperV1Activity, i, i2, i3);
    }

    @Override // com.ixnevel.corelib.utils.UIThreadUtil.OnMainAction
    public void action() {
        TestPaperV1Activity.showEvalQueueSize(this.arg$1, this.arg$2, this.arg$3, this.arg$4);
    }
}
