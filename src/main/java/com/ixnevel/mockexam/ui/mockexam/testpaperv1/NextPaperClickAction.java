package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import android.view.View;

/**
 * Each click calls the static onNextPaperClick with the activity bound at creation and the
 * clicked view, passed through unchanged.
 */
final class NextPaperClickAction implements View.OnClickListener {
    private final TestPaperV1Activity activity;

    private NextPaperClickAction(TestPaperV1Activity activity) {
        this.activity = activity;
    }

    /**
     * Every create call makes a new listener, so two calls never return the same object.
     */
    public static View.OnClickListener create(TestPaperV1Activity activity) {
        return new NextPaperClickAction(activity);
    }

    @Override
    public void onClick(View view) {
        TestPaperV1Activity.onNextPaperClick(this.activity, view);
    }
}
