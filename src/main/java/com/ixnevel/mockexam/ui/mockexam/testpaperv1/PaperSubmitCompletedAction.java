package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

/**
 * The only captured state is the activity. run() calls closeSubmitDialogs and
 * has no other effect.
 */
final class PaperSubmitCompletedAction implements Runnable {
    private final TestPaperV1Activity activity;

    private PaperSubmitCompletedAction(TestPaperV1Activity activity) {
        this.activity = activity;
    }

    public static Runnable create(TestPaperV1Activity activity) {
        return new PaperSubmitCompletedAction(activity);
    }

    @Override
    public void run() {
        TestPaperV1Activity.closeSubmitDialogs(this.activity);
    }
}
