package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import android.view.View;

/**
 * Click listener bound to one activity. Each click calls onPreviousPaperClick, which is a
 * separate target from the one NextPaperClickAction calls.
 */
final class PreviousPaperClickAction implements View.OnClickListener {
    private final TestPaperV1Activity activity;

    private PreviousPaperClickAction(TestPaperV1Activity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(TestPaperV1Activity activity) {
        return new PreviousPaperClickAction(activity);
    }

    @Override
    public void onClick(View view) {
        TestPaperV1Activity.onPreviousPaperClick(this.activity, view);
    }
}
