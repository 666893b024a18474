/*
 * Stateless toolbar right-button listener shared through one instance created when the class loads
 * and returned by getInstance; each tap asks AppRouter to open the task record screen.
 */
package com.galnerex.task.ui;

import android.view.View;

import com.example.ui.widget.toolbar.SToolBar;
import com.galnerex.common.AppRouter;

final class ToolbarClickListener implements SToolBar.RightClickListener {

    private static final ToolbarClickListener instance = new ToolbarClickListener();

    private ToolbarClickListener() {}

    public static SToolBar.RightClickListener getInstance(){
        return instance;
    }

    @Override
    public void onClick(View view) {
        AppRouter.getInstance().openTaskRecord();
    }
}
