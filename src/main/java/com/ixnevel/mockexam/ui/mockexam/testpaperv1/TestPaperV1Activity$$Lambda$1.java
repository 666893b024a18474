package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import android.view.View;

/**
 * Each click calls the static onNextPaperClick with the activity bound at creation and the
 * clicked view, passed through unchanged.
 */
final class TestPaperV1Activity$$Lambda$1 implements View.OnClickListener {
    private final TestPaperV1Activity arg$1;

    private TestPaperV1Activity$$Lambda$1(TestPaperV1Activity testPaperV1Activity) {
        this.arg$1 = testPaperV1Activity;
    }

    /**
     * Every lambdaFactory$ call makes a new listener, so two calls never return the same object.
     */
    public static View.OnClickListener lambdaFactory$(TestPaperV1Activity testPaperV1Activity) {
        return new TestPaperV1Activity$$Lambda$1(testPaperV1Activity);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        TestPaperV1Activity.onNextPaperClick(this.arg$1, view);
    }
}
