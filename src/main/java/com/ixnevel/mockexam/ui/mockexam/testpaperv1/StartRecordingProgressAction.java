package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

/**
 * The double is captured at creation. startRecordingProgress gets that exact value, not one
 * read later when run() executes.
 */
final class StartRecordingProgressAction implements Runnable {
    private final TestPaperV1Activity activity;
    private final double time;

    private StartRecordingProgressAction(TestPaperV1Activity activity, double time) {
        this.activity = activity;
        this.time = time;
    }

    public static Runnable create(TestPaperV1Activity activity, double time) {
        return new StartRecordingProgressAction(activity, time);
    }

    @Override
    public void run() {
        TestPaperV1Activity.startRecordingProgress(this.activity, this.time);
    }
}
