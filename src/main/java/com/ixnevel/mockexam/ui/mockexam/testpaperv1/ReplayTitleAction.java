package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

/**
 * The int is captured when the runnable is made. showReplayTitle receives that
 * value, not one read at run time.
 */
final class ReplayTitleAction implements Runnable {
    private final TestPaperV1Activity activity;
    private final int count;

    private ReplayTitleAction(TestPaperV1Activity activity, int count) {
        this.activity = activity;
        this.count = count;
    }

    public static Runnable create(TestPaperV1Activity activity, int count) {
        return new ReplayTitleAction(activity, count);
    }

    @Override
    public void run() {
        TestPaperV1Activity.showReplayTitle(this.activity, this.count);
    }
}
