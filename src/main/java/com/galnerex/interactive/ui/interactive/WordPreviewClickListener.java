package com.galnerex.interactive.ui.interactive;

import android.view.View;

/**
 * View click handler. It passes the clicked view and the captured activity to
 * XSWordPreviewActivity.onCommitClick.
 */
final class WordPreviewClickListener implements View.OnClickListener {
	private final XSWordPreviewActivity activity;

	private WordPreviewClickListener(XSWordPreviewActivity activity) {
		this.activity = activity;
	}

	public static View.OnClickListener create(XSWordPreviewActivity activity) {
		return new WordPreviewClickListener(activity);
	}

	@Override public void onClick(View view) {
		XSWordPreviewActivity.onCommitClick(activity, view);
	}
}
