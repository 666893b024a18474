package com.galnerex.interactive.ui.interactive;

import android.content.DialogInterface;

/**
 * Bound to one XSWordPreviewActivity. The clicked dialog and which value are passed unchanged to
 * XSWordPreviewActivity.onClearCacheConfirm.
 */
final class WordPreviewDialogOptionListener implements DialogInterface.OnClickListener {
	private final XSWordPreviewActivity activity;

	private WordPreviewDialogOptionListener(XSWordPreviewActivity activity) {
		this.activity = activity;
	}

	public static DialogInterface.OnClickListener create(XSWordPreviewActivity activity) {
		return new WordPreviewDialogOptionListener(activity);
	}

	@Override public void onClick(DialogInterface dialog, int which) {
		XSWordPreviewActivity.onClearCacheConfirm(activity, dialog, which);
	}
}
