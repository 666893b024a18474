package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import com.ixnevel.corelib.utils.UIThreadUtil;

/**
 * The only captured state is the activity. action() calls showSubmitRow, and each
 * lambdaFactory$ call returns a separate instance.
 */
final class TestPaperV1Activity$$Lambda$39 implements UIThreadUtil.OnMainAction {
    private final TestPaperV1Activity arg$1;

    private TestPaperV1Activity$$Lambda$39(TestPaperV1Activity testPaperV1Activity) {
        this.arg$1 = testPaperV1Activity;
    }

    public static UIThreadUtil.OnMainAction lambdaFactory$(TestPaperV1Activity testPaperV1Activity) {
        return new TestPaperV1Activity$$Lambda$39(testPaperV1Activity);
    }

    @Override // com.ixnevel.corelib.utils.UIThreadUtil.OnMainAction
    public void action() {
        TestPaperV1Activity.showSubmitRow(this.arg$1);
    }
}
