package com.galnerex.interactive.ui.interactive;

import android.view.View;

import com.example.ui.widget.toolbar.SToolBar;

/**
 * Left toolbar click handler. It passes the captured activity and the clicked view to
 * InteractiveActivity.access$3500.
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
