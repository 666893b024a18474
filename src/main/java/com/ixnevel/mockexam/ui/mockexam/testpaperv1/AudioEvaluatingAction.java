package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

/**
 * The only captured state is the activity. run() calls showAudioEvaluating and has no
 * other effect.
 */
final class AudioEvaluatingAction implements Runnable {
    private final TestPaperV1Activity activity;

    private AudioEvaluatingAction(TestPaperV1Activity activity) {
        this.activity = activity;
    }

    public static Runnable create(TestPaperV1Activity activity) {
        return new AudioEvaluatingAction(activity);
    }

    @Override
    public void run() {
        TestPaperV1Activity.showAudioEvaluating(this.activity);
    }
}
