package com.galnerex.interactive.ui.interactive;

import android.view.View;

import com.example.ui.widget.toolbar.SToolBar;

/**
 * Left toolbar click handler for XSWordPreviewActivity. It passes the captured activity and the
 * clicked view to onToolbarBackClick.
 */
final class WordPreviewToolbarClickListener implements SToolBar.LeftClickListener {
	private final XSWordPreviewActivity activity;

	private WordPreviewToolbarClickListener(XSWordPreviewActivity activity) {
		this.activity = activity;
	}

	public static SToolBar.LeftClickListener create(XSWordPreviewActivity activity) {
		return new WordPreviewToolbarClickListener(activity);
	}

	@Override public void onClick(View view) {
		XSWordPreviewActivity.onToolbarBackClick(activity, view);
	}
}
