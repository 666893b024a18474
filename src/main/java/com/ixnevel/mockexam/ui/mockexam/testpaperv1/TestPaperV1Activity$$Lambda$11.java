package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import android.view.View;

/**
 * Click listener bound to one activity; every click calls performMyVoiceClick with that
 * activity and the clicked view.
 */
final class TestPaperV1Activity$$Lambda$11 implements View.OnClickListener {
    private final TestPaperV1Activity arg$1;

    private TestPaperV1Activity$$Lambda$11(TestPaperV1Activity testPaperV1Activity) {
        this.arg$1 = testPaperV1Activity;
    }

    /**
     * Every call creates a separate listener bound to the given activity.
     */
    public static View.OnClickListener lambdaFactory$(TestPaperV1Activity testPaperV1Activity) {
        return new TestPaperV1Activity$$Lambda$11(testPaperV1Activity);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        TestPaperV1Activity.performMyVoiceClick(this.arg$1, view);
    }
}
