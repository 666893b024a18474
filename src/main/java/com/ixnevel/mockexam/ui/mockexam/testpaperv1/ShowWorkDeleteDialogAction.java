package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import com.ixnevel.corelib.utils.UIThreadUtil;

/**
 * Action bound to one activity for UIThreadUtil; running it forwards straight to the activity's
 * showWorkDeleteDialogOnce.
 */
final class ShowWorkDeleteDialogAction implements UIThreadUtil.OnMainAction {
    private final TestPaperV1Activity activity;

    private ShowWorkDeleteDialogAction(TestPaperV1Activity activity) {
        this.activity = activity;
    }

    public static UIThreadUtil.OnMainAction create(TestPaperV1Activity activity) {
        return new ShowWorkDeleteDialogAction(activity);
    }

    public void action() {
        TestPaperV1Activity.showWorkDeleteDialogOnce(this.activity);
    }
}
