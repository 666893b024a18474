/*
 * Runnable bound to one activity; run() calls the static showRecordCompleteTitle with it and has
 * no other effect.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

final class RecordCompleteTitleAction implements Runnable {
    private final TestPaperV1Activity activity;

    private RecordCompleteTitleAction(TestPaperV1Activity activity) {
        this.activity = activity;
    }

    /**
     * A new Runnable is made on every call.
     */
    public static Runnable create(TestPaperV1Activity activity) {
        return new RecordCompleteTitleAction(activity);
    }

    @Override
    public void run() {
        TestPaperV1Activity.showRecordCompleteTitle(this.activity);
    }
}
