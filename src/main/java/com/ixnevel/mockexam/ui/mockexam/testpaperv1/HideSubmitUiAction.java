package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import com.ixnevel.corelib.utils.UIThreadUtil;

/**
 * Main-thread action holding one activity; each call to create returns a new instance that
 * forwards to hideSubmitUI's body.
 */
final /* synthetic */ class HideSubmitUiAction implements UIThreadUtil.OnMainAction {
    private final TestPaperV1Activity arg$1;

    private HideSubmitUiAction(TestPaperV1Activity testPaperV1Activity) {
        this.arg$1 = testPaperV1Activity;
    }

    public static UIThreadUtil.OnMainAction create(TestPaperV1Activity testPaperV1Activity) {
        return new HideSubmitUiAction(testPaperV1Activity);
    }

    public void action() {
        TestPaperV1Activity.hideSubmitRow(this.arg$1);
    }
}
