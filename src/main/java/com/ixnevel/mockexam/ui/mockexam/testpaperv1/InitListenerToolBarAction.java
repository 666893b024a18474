package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import android.view.View;

import com.example.ui.widget.toolbar.SToolBar;

/**
 * Toolbar left-click listener bound to one activity at creation; the clicked view is forwarded
 * unchanged to initListener's handler.
 */
final class InitListenerToolBarAction implements SToolBar.LeftClickListener {
    private final TestPaperV1Activity activity;

    private InitListenerToolBarAction(TestPaperV1Activity activity) {
        this.activity = activity;
    }

    public static SToolBar.LeftClickListener create(TestPaperV1Activity activity) {
        return new InitListenerToolBarAction(activity);
    }

    public void onClick(View view) {
        TestPaperV1Activity.onToolBarLeftClick(this.activity, view);
    }
}
