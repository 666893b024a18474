package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import com.ixnevel.corelib.utils.UIThreadUtil;

/**
 * The int is fixed when lambdaFactory$ runs. action() passes that saved value to
 * updateNetType, so later changes to the source are not seen.
 */
final class TestPaperV1Activity$$Lambda$13 implements UIThreadUtil.OnMainAction {
    private final TestPaperV1Activity arg$1;
    private final int arg$2;

    private TestPaperV1Activity$$Lambda$13(TestPaperV1Activity testPaperV1Activity, int i) {
        this.arg$1 = testPaperV1Activity;
        this.arg$2 = i;
    }

    public static UIThreadUtil.OnMainAction lambdaFactory$(TestPaperV1Activity testPaperV1Activity, int i) {
        return new TestPaperV1Activity$$Lambda$13(testPaperV1Activity, i);
    }

    @Override // com.ixnevel.corelib.utils.UIThreadUtil.OnMainAction
    public void action() {
        TestPaperV1Activity.updateNetType(this.arg$1, this.arg$2);
    }
}
