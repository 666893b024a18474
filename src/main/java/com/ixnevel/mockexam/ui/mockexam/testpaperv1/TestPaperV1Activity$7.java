package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import android.view.View;

import com.ixnevel.corelib.utils.UIThreadUtil;

class TestPaperV1Activity$7 implements UIThreadUtil.OnMainAction {
    final /* synthetic */ TestPaperV1Activity this$0;
    final /* synthetic */ String val$desc;

    TestPaperV1Activity$7(TestPaperV1Activity this$0, String str) {
        this.this$0 = this$0;
        this.val$desc = str;
    }

    /**
     * 0 is View.VISIBLE; the label shows the given text, and a click on it stops the presenter.
     */
    public void action() {
        this.this$0.mTvJumpAudio.setVisibility(0);
        this.this$0.mTvJumpAudio.setText(this.val$desc);
        // Each run replaces any earlier listener rather than adding another.
        this.this$0.mTvJumpAudio.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                TestPaperV1Activity$7.this.this$0.mTpCorePresenter.stop();
            }
        });
    }
}
