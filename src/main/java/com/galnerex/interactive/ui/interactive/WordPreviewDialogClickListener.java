package com.galnerex.interactive.ui.interactive;

import android.content.DialogInterface;

/**
 * Holds no state, so one static instance serves every dialog. The dialog and which go straight to
 * XSWordPreviewActivity.onClearCacheCancel.
 */
final class WordPreviewDialogClickListener implements DialogInterface.OnClickListener {
	private static final WordPreviewDialogClickListener instance = new WordPreviewDialogClickListener();

	private WordPreviewDialogClickListener() {
	}

	public static DialogInterface.OnClickListener getInstance() {
		return instance;
	}

	@Override public void onClick(DialogInterface dialog, int which) {
		XSWordPreviewActivity.onClearCacheCancel(dialog, which);
	}
}
