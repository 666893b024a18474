package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import android.view.View;

/**
 * Click listener bound to one activity. Each click calls onPreviousPaperClick, which is a
 * separate target from the one Lambda$1 calls.
 */
final class TestPaperV1Activity$$Lambda$2 implements View.OnClickListener {
    private final TestPaperV1Activity arg$1;

    private TestPaperV1Activity$$Lambda$2(TestPaperV1Activity testPaperV1Activity) {
        this.arg$1 = testPaperV1Activity;
    }

    public static View.OnClickListener lambdaFactory$(TestPaperV1Activity testPaperV1Activity) {
        return new TestPaperV1Activity$$Lambda$2(testPaperV1Activity);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        TestPaperV1Activity.onPreviousPaperClick(this.arg$1, view);
    }
}
