package com.galnerex.interactive.ui.interactive;

import android.view.View;

/**
 * View click handler. It passes the clicked view and the captured activity to
 * XSTextPreviewActivity.onCommitClick.
 */
final class TextPreviewClickListener implements View.OnClickListener {
	private final XSTextPreviewActivity activity;

	private TextPreviewClickListener(XSTextPreviewActivity activity) {
		this.activity = activity;
	}

	public static View.OnClickListener create(XSTextPreviewActivity activity) {
		return new TextPreviewClickListener(activity);
	}

	@Override public void onClick(View view) {
		XSTextPreviewActivity.onCommitClick(activity, view);
	}
}
