/*
 * Forwards the toolbar's left-button clicks to the static WroogBookListActivity.onBackClick,
 * passing the held activity and the clicked view.
 */
package com.galnerex.interactive.ui.interactive.wroogbook;

import android.view.View;

import com.example.ui.widget.toolbar.SToolBar;

final class ToolbarClickListener implements SToolBar.LeftClickListener {
    private final WroogBookListActivity activity;

    private ToolbarClickListener(WroogBookListActivity activity) {
        this.activity = activity;
    }

    public static SToolBar.LeftClickListener create(WroogBookListActivity activity) {
        return new ToolbarClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        WroogBookListActivity.onBackClick(activity, v);
    }
}
