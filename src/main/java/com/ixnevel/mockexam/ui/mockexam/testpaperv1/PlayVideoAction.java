package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import com.ixnevel.corelib.utils.UIThreadUtil;

/**
 * The int is fixed when create is called, so startVideoAt receives that value even if the caller's
 * value changes later.
 */
final class PlayVideoAction implements UIThreadUtil.OnMainAction {
    private final TestPaperV1Activity activity;
    private final int index;

    private PlayVideoAction(TestPaperV1Activity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    public static UIThreadUtil.OnMainAction create(TestPaperV1Activity activity, int index) {
        return new PlayVideoAction(activity, index);
    }

    public void action() {
        TestPaperV1Activity.startVideoAt(this.activity, this.index);
    }
}
