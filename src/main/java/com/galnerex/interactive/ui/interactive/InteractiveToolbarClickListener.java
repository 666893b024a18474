package com.galnerex.interactive.ui.interactive;

import android.view.View;

import com.example.ui.widget.toolbar.SToolBar;

/**
 * Left toolbar click handler. It calls onBackPressed on the captured InteractiveActivity; the
 * clicked view is not read.
 */
final class InteractiveToolbarClickListener implements SToolBar.LeftClickListener {
	private final InteractiveActivity activity;

	private InteractiveToolbarClickListener(InteractiveActivity activity) {
		this.activity = activity;
	}

	public static SToolBar.LeftClickListener create(InteractiveActivity activity) {
		return new InteractiveToolbarClickListener(activity);
	}

	@Override public void onClick(View view) {
		activity.onBackPressed();
	}
}
