/*
 * Right-button handler for the toolbar that shows a fixed centered toast on every click;
 * getInstance returns one shared instance created eagerly.
 */
package com.galnerex.interactive.ui.interactive.wroogbook;

import android.view.View;

import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.utils.ToastUtils;

final class ToolbarSecondaryClickListener implements SToolBar.RightClickListener {
    /**
     * The handler holds no state, so one instance can serve every toolbar that uses it.
     */
    private static final ToolbarSecondaryClickListener instance = new ToolbarSecondaryClickListener();

    private ToolbarSecondaryClickListener() {
    }

    public static SToolBar.RightClickListener getInstance() {
        return instance;
    }

    @Override
    public void onClick(View v) {
        ToastUtils.showCenterToast("没有学习推荐~");
    }
}
