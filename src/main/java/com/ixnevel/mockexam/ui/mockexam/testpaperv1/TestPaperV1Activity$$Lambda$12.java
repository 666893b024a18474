package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import android.view.View;

/**
 * Click listener bound to one activity; every click calls onSubmitClick with that
 * activity and the view that was clicked.
 */
final class TestPaperV1Activity$$Lambda$12 implements View.OnClickListener {
    private final TestPaperV1Activity arg$1;

    private TestPaperV1Activity$$Lambda$12(TestPaperV1Activity testPaperV1Activity) {
        this.arg$1 = testPaperV1Activity;
    }

    public static View.OnClickListener lambdaFactory$(TestPaperV1Activity testPaperV1Activity) {
        return new TestPaperV1Activity$$Lambda$12(testPaperV1Activity);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        TestPaperV1Activity.onSubmitClick(this.arg$1, view);
    }
}
