package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

/**
 * The only captured state is the activity. run() calls showPaperComplete and has no
 * other effect.
 */
final class PaperCompleteAction implements Runnable {
    private final TestPaperV1Activity activity;

    private PaperCompleteAction(TestPaperV1Activity activity) {
        this.activity = activity;
    }

    public static Runnable create(TestPaperV1Activity activity) {
        return new PaperCompleteAction(activity);
    }

    @Override
    public void run() {
        TestPaperV1Activity.showPaperComplete(this.activity);
    }
}
