package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import android.view.View;

/**
 * Click listener bound to one activity; every click calls performMyVoiceClick with that
 * activity and the clicked view.
 */
final class PerformMyVoiceClickAction implements View.OnClickListener {
    private final TestPaperV1Activity activity;

    private PerformMyVoiceClickAction(TestPaperV1Activity activity) {
        this.activity = activity;
    }

    /**
     * Every call creates a separate listener bound to the given activity.
     */
    public static View.OnClickListener create(TestPaperV1Activity activity) {
        return new PerformMyVoiceClickAction(activity);
    }

    @Override
    public void onClick(View view) {
        TestPaperV1Activity.performMyVoiceClick(this.activity, view);
    }
}
