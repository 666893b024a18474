package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import com.ixnevel.corelib.utils.UIThreadUtil;

/**
 * The only captured state is the activity. action() calls showNetExceptionDialog and has no
 * other effect, and each factory call returns a new object.
 */
final class TestPaperV1Activity$$Lambda$35 implements UIThreadUtil.OnMainAction {
    private final TestPaperV1Activity arg$1;

    private TestPaperV1Activity$$Lambda$35(TestPaperV1Activity testPaperV1Activity) {
        this.arg$1 = testPaperV1Activity;
    }

    public static UIThreadUtil.OnMainAction lambdaFactory$(TestPaperV1Activity testPaperV1Activity) {
        return new TestPaperV1Activity$$Lambda$35(testPaperV1Activity);
    }

    @Override // com.ixnevel.corelib.utils.UIThreadUtil.OnMainAction
    public void action() {
        TestPaperV1Activity.showNetExceptionDialog(this.arg$1);
    }
}
