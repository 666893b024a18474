package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import com.ixnevel.corelib.utils.UIThreadUtil;

/**
 * Both ints are fixed when create runs. They share a type, so keep index and maxRetry in
 * order or showSubmitRetryFailed receives them swapped.
 */
final class SubmitRetryFailedAction implements UIThreadUtil.OnMainAction {
    private final TestPaperV1Activity activity;
    private final int index;
    private final int maxRetry;

    private SubmitRetryFailedAction(TestPaperV1Activity activity, int index, int maxRetry) {
        this.activity = activity;
        this.index = index;
        this.maxRetry = maxRetry;
    }

    public static UIThreadUtil.OnMainAction create(TestPaperV1Activity activity, int index, int maxRetry) {
        return new SubmitRetryFailedAction(activity, index, maxRetry);
    }

    @Override
    public void action() {
        TestPaperV1Activity.showSubmitRetryFailed(this.activity, this.index, this.maxRetry);
    }
}
