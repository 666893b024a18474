package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import com.ixnevel.corelib.utils.UIThreadUtil;

/**
 * Both ints are fixed at creation. They share a type, so keep page and total in order or
 * showEvalQueueSubmitting receives them swapped.
 */
final class EvalQueueSubmittingAction implements UIThreadUtil.OnMainAction {
    private final TestPaperV1Activity activity;
    private final int page;
    private final int total;

    private EvalQueueSubmittingAction(TestPaperV1Activity activity, int page, int total) {
        this.activity = activity;
        this.page = page;
        this.total = total;
    }

    public static UIThreadUtil.OnMainAction create(TestPaperV1Activity activity, int page, int total) {
        return new EvalQueueSubmittingAction(activity, page, total);
    }

    @Override
    public void action() {
        TestPaperV1Activity.showEvalQueueSubmitting(this.activity, this.page, this.total);
    }
}
