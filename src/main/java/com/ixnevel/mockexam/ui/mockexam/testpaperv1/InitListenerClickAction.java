package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import android.view.View;

/**
 * View click listener bound to one activity at creation; the clicked view is forwarded unchanged
 * to its handler.
 */
final /* synthetic */ class InitListenerClickAction implements View.OnClickListener {
    private final TestPaperV1Activity arg$1;

    private InitListenerClickAction(TestPaperV1Activity testPaperV1Activity) {
        this.arg$1 = testPaperV1Activity;
    }

    public static View.OnClickListener create(TestPaperV1Activity testPaperV1Activity) {
        return new InitListenerClickAction(testPaperV1Activity);
    }

    public void onClick(View view) {
        TestPaperV1Activity.onRecordProgressClick(this.arg$1, view);
    }
}
