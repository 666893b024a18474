package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import com.ixnevel.corelib.utils.UIThreadUtil;

/**
 * Both ints are fixed at creation. They share a type, so swapping start and end would compile
 * silently but give disableEditEntities the wrong arguments.
 */
final class DisableEditAction implements UIThreadUtil.OnMainAction {
    private final TestPaperV1Activity activity;
    private final int start;
    private final int end;

    private DisableEditAction(TestPaperV1Activity activity, int start, int end) {
        this.activity = activity;
        this.start = start;
        this.end = end;
    }

    public static UIThreadUtil.OnMainAction create(TestPaperV1Activity activity, int start, int end) {
        return new DisableEditAction(activity, start, end);
    }

    @Override
    public void action() {
        TestPaperV1Activity.disableEditEntities(this.activity, this.start, this.end);
    }
}
