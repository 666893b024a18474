package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import com.ixnevel.corelib.utils.UIThreadUtil;

/**
 * The only captured state is the activity. action() calls showNetExceptionDialog and has no
 * other effect, and each factory call returns a new object.
 */
final class NetExceptionDialogAction implements UIThreadUtil.OnMainAction {
    private final TestPaperV1Activity activity;

    private NetExceptionDialogAction(TestPaperV1Activity activity) {
        this.activity = activity;
    }

    public static UIThreadUtil.OnMainAction create(TestPaperV1Activity activity) {
        return new NetExceptionDialogAction(activity);
    }

    @Override
    public void action() {
        TestPaperV1Activity.showNetExceptionDialog(this.activity);
    }
}
