package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import java.util.ArrayList;

/**
 * The list is kept by reference, not copied, so changes made to it before run() are seen by
 * showPaper.
 */
final class ShowPaperAction implements Runnable {
    private final TestPaperV1Activity activity;
    private final ArrayList entities;
    /**
     * The boolean is fixed at creation.
     */
    private final boolean isLast;

    private ShowPaperAction(TestPaperV1Activity activity, ArrayList entities, boolean isLast) {
        this.activity = activity;
        this.entities = entities;
        this.isLast = isLast;
    }

    public static Runnable create(TestPaperV1Activity activity, ArrayList entities, boolean isLast) {
        return new ShowPaperAction(activity, entities, isLast);
    }

    @Override
    public void run() {
        TestPaperV1Activity.showPaper(this.activity, this.entities, this.isLast);
    }
}
