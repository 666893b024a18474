package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import com.ixnevel.corelib.utils.UIThreadUtil;

/**
 * The only captured state is the activity. action() calls showSubmitRow, and each
 * create call returns a separate instance.
 */
final class ShowSubmitUiAction implements UIThreadUtil.OnMainAction {
    private final TestPaperV1Activity activity;

    private ShowSubmitUiAction(TestPaperV1Activity activity) {
        this.activity = activity;
    }

    public static UIThreadUtil.OnMainAction create(TestPaperV1Activity activity) {
        return new ShowSubmitUiAction(activity);
    }

    @Override
    public void action() {
        TestPaperV1Activity.showSubmitRow(this.activity);
    }
}
