package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import android.view.View;

/**
 * Click listener bound to one activity; every click calls onSubmitClick with that
 * activity and the view that was clicked.
 */
final class SubmitClickAction implements View.OnClickListener {
    private final TestPaperV1Activity activity;

    private SubmitClickAction(TestPaperV1Activity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(TestPaperV1Activity activity) {
        return new SubmitClickAction(activity);
    }

    @Override
    public void onClick(View view) {
        TestPaperV1Activity.onSubmitClick(this.activity, view);
    }
}
