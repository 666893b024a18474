package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

/**
 * The boolean and the double are fixed at creation and passed in the same order to
 * showAnswerTimeTitle.
 */
final class AnswerTimeTitleAction implements Runnable {
    private final TestPaperV1Activity activity;
    private final boolean isRecorderType;
    private final double time;

    private AnswerTimeTitleAction(TestPaperV1Activity activity, boolean isRecorderType, double time) {
        this.activity = activity;
        this.isRecorderType = isRecorderType;
        this.time = time;
    }

    public static Runnable create(TestPaperV1Activity activity, boolean isRecorderType, double time) {
        return new AnswerTimeTitleAction(activity, isRecorderType, time);
    }

    @Override
    public void run() {
        TestPaperV1Activity.showAnswerTimeTitle(this.activity, this.isRecorderType, this.time);
    }
}
