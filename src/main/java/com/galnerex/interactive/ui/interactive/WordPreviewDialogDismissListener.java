package com.galnerex.interactive.ui.interactive;

import android.content.DialogInterface;

/**
 * Dismiss callback. The dialog comes from DialogInterface and the activity from create(); both go
 * to XSWordPreviewActivity.onSavingDialogDismiss.
 */
final class WordPreviewDialogDismissListener implements DialogInterface.OnDismissListener {
	private final XSWordPreviewActivity activity;

	private WordPreviewDialogDismissListener(XSWordPreviewActivity activity) {
		this.activity = activity;
	}

	public static DialogInterface.OnDismissListener create(XSWordPreviewActivity activity) {
		return new WordPreviewDialogDismissListener(activity);
	}

	@Override public void onDismiss(DialogInterface dialog) {
		XSWordPreviewActivity.onSavingDialogDismiss(activity, dialog);
	}
}
