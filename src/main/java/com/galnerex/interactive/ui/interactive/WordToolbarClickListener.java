package com.galnerex.interactive.ui.interactive;

import android.view.View;

import com.example.ui.widget.toolbar.SToolBar;

/**
 * Left toolbar click handler. It calls showExitDialog on the captured XSWordActivity; the clicked
 * view is not read.
 */
final class WordToolbarClickListener implements SToolBar.LeftClickListener {
	private final XSWordActivity activity;

	private WordToolbarClickListener(XSWordActivity activity) {
		this.activity = activity;
	}

	public static SToolBar.LeftClickListener create(XSWordActivity activity) {
		return new WordToolbarClickListener(activity);
	}

	@Override public void onClick(View view) {
		activity.showExitDialog();
	}
}
