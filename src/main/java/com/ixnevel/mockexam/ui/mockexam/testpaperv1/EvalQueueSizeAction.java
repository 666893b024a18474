package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import com.ixnevel.corelib.utils.UIThreadUtil;

/**
 * The three ints are captured at creation and passed in constructor order. Reordering any of them
 * would compile but would scramble the arguments to showEvalQueueSize.
 */
final class EvalQueueSizeAction implements UIThreadUtil.OnMainAction {
    private final TestPaperV1Activity activity;
    private final int queueSize;
    private final int page;
    private final int total;

    private EvalQueueSizeAction(TestPaperV1Activity activity, int queueSize, int page, int total) {
        this.activity = activity;
        this.queueSize = queueSize;
        this.page = page;
        this.total = total;
    }

    public static UIThreadUtil.OnMainAction create(TestPaperV1Activity activity, int queueSize, int page, int total) {
        return new EvalQueueSizeAction(activity, queueSize, page, total);
    }

    @Override
    public void action() {
        TestPaperV1Activity.showEvalQueueSize(this.activity, this.queueSize, this.page, this.total);
    }
}
