package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import com.ixnevel.corelib.utils.UIThreadUtil;

/**
 * The int is fixed when create is called, so playVideo receives that value even if the caller's
 * value changes later.
 */
final /* synthetic */ class PlayVideoAction implements UIThreadUtil.OnMainAction {
    private final TestPaperV1Activity arg$1;
    private final int arg$2;

    private PlayVideoAction(TestPaperV1Activity testPaperV1Activity, int i) {
        this.arg$1 = testPaperV1Activity;
        this.arg$2 = i;
    }

    public static UIThreadUtil.OnMainAction create(TestPaperV1Activity testPaperV1Activity, int i) {
        return new PlayVideoAction(testPaperV1Activity, i);
    }

    public void action() {
        TestPaperV1Activity.startVideoAt(this.arg$1, this.arg$2);
    }
}
