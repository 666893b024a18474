/*
 * Runnable bound to one activity; run() hands that activity to the static showListenTipsTitle and
 * does nothing else.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

final class ListenTipsTitleAction implements Runnable {
    private final TestPaperV1Activity activity;

    private ListenTipsTitleAction(TestPaperV1Activity activity) {
        this.activity = activity;
    }

    /**
     * Each call builds a new Runnable.
     */
    public static Runnable create(TestPaperV1Activity activity) {
        return new ListenTipsTitleAction(activity);
    }

    @Override
    public void run() {
        TestPaperV1Activity.showListenTipsTitle(this.activity);
    }
}
