package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

/**
 * The only captured state is the activity. run() calls showListenQuestionTitle and has no
 * other effect.
 */
final class ListenQuestionTitleAction implements Runnable {
    private final TestPaperV1Activity activity;

    private ListenQuestionTitleAction(TestPaperV1Activity activity) {
        this.activity = activity;
    }

    public static Runnable create(TestPaperV1Activity activity) {
        return new ListenQuestionTitleAction(activity);
    }

    @Override
    public void run() {
        TestPaperV1Activity.showListenQuestionTitle(this.activity);
    }
}
