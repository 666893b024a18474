package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import android.view.View;

import com.example.ui.widget.toolbar.SToolBar;

/**
 * Toolbar left-click listener bound to one activity at creation; the clicked view is forwarded
 * unchanged to onToolBarLeftClick.
 */
final class ToolBarLeftClickAction implements SToolBar.LeftClickListener {
    private final TestPaperV1Activity activity;

    private ToolBarLeftClickAction(TestPaperV1Activity activity) {
        this.activity = activity;
    }

    public static SToolBar.LeftClickListener create(TestPaperV1Activity activity) {
        return new ToolBarLeftClickAction(activity);
    }

    public void onClick(View view) {
        TestPaperV1Activity.onToolBarLeftClick(this.activity, view);
    }
}
