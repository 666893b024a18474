package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import com.ixnevel.corelib.utils.UIThreadUtil;

/**
 * Main-thread action holding one activity; each call to create returns a new instance that
 * forwards to hideSubmitRow.
 */
final class HideSubmitUiAction implements UIThreadUtil.OnMainAction {
    private final TestPaperV1Activity activity;

    private HideSubmitUiAction(TestPaperV1Activity activity) {
        this.activity = activity;
    }

    public static UIThreadUtil.OnMainAction create(TestPaperV1Activity activity) {
        return new HideSubmitUiAction(activity);
    }

    public void action() {
        TestPaperV1Activity.hideSubmitRow(this.activity);
    }
}
