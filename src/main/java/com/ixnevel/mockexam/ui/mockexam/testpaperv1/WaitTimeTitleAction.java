package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

/**
 * The int is copied when create is called, so run() uses that value even if the source
 * changes before it runs.
 */
final class WaitTimeTitleAction implements Runnable {
    private final TestPaperV1Activity activity;
    private final int second;

    private WaitTimeTitleAction(TestPaperV1Activity activity, int second) {
        this.activity = activity;
        this.second = second;
    }

    public static Runnable create(TestPaperV1Activity activity, int second) {
        return new WaitTimeTitleAction(activity, second);
    }

    @Override
    public void run() {
        TestPaperV1Activity.showWaitTimeTitle(this.activity, this.second);
    }
}
