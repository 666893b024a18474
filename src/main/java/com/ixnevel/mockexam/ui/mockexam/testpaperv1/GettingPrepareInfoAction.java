package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

/**
 * The only captured state is the activity. run() calls showGettingPrepareInfo and has
 * no other effect.
 */
final class GettingPrepareInfoAction implements Runnable {
    private final TestPaperV1Activity activity;

    private GettingPrepareInfoAction(TestPaperV1Activity activity) {
        this.activity = activity;
    }

    public static Runnable create(TestPaperV1Activity activity) {
        return new GettingPrepareInfoAction(activity);
    }

    @Override
    public void run() {
        TestPaperV1Activity.showGettingPrepareInfo(this.activity);
    }
}
