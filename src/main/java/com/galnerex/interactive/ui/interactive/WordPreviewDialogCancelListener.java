package com.galnerex.interactive.ui.interactive;

import android.content.DialogInterface;

/**
 * Holds no state, so one static instance is shared. XSWordPreviewActivity.onExitDialogCancel
 * receives only the dialog and which.
 */
final class WordPreviewDialogCancelListener implements DialogInterface.OnClickListener {
	private static final WordPreviewDialogCancelListener instance = new WordPreviewDialogCancelListener();

	private WordPreviewDialogCancelListener() {
	}

	public static DialogInterface.OnClickListener getInstance() {
		return instance;
	}

	@Override public void onClick(DialogInterface dialog, int which) {
		XSWordPreviewActivity.onExitDialogCancel(dialog, which);
	}
}
