package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import com.ixnevel.corelib.utils.UIThreadUtil;

/**
 * Action bound to one activity for UIThreadUtil; running it forwards straight to the activity's
 * showWorkDeleteDialog body.
 */
final /* synthetic */ class ShowWorkDeleteDialogAction implements UIThreadUtil.OnMainAction {
    private final TestPaperV1Activity arg$1;

    private ShowWorkDeleteDialogAction(TestPaperV1Activity testPaperV1Activity) {
        this.arg$1 = testPaperV1Activity;
    }

    public static UIThreadUtil.OnMainAction create(TestPaperV1Activity testPaperV1Activity) {
        return new ShowWorkDeleteDialogAction(testPaperV1Activity);
    }

    public void action() {
        TestPaperV1Activity.showWorkDeleteDialogOnce(this.arg$1);
    }
}
