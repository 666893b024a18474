package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import android.view.View;

import com.example.ui.widget.toolbar.SToolBar;

/**
 * Toolbar left-click listener bound to one activity at creation; the clicked view is forwarded
 * unchanged to initListener's handler.
 */
final /* synthetic */ class InitListenerToolBarAction implements SToolBar.LeftClickListener {
    private final TestPaperV1Activity arg$1;

    private InitListenerToolBarAction(TestPaperV1Activity testPaperV1Activity) {
        this.arg$1 = testPaperV1Activity;
    }

    public static SToolBar.LeftClickListener create(TestPaperV1Activity testPaperV1Activity) {
        return new InitListenerToolBarAction(testPaperV1Activity);
    }

    public void onClick(View view) {
        TestPaperV1Activity.onToolBarLeftClick(this.arg$1, view);
    }
}
