package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

/**
 * The only captured state is the activity. run() calls showPaperSubmitting and has no
 * other effect.
 */
final class PaperSubmittingAction implements Runnable {
    private final TestPaperV1Activity activity;

    private PaperSubmittingAction(TestPaperV1Activity activity) {
        this.activity = activity;
    }

    public static Runnable create(TestPaperV1Activity activity) {
        return new PaperSubmittingAction(activity);
    }

    @Override
    public void run() {
        TestPaperV1Activity.showPaperSubmitting(this.activity);
    }
}
