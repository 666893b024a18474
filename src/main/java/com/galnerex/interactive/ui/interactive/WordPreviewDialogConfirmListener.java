/*
 * Confirm handler for XSWordPreviewActivity; each create() call builds a new instance holding the
 * activity, which onClick hands, along with the dialog and which unchanged, to
 * onExitDialogConfirm.
 */
package com.galnerex.interactive.ui.interactive;

import android.content.DialogInterface;

final class WordPreviewDialogConfirmListener implements DialogInterface.OnClickListener {
	private final XSWordPreviewActivity activity;

	private WordPreviewDialogConfirmListener(XSWordPreviewActivity activity) {
		this.activity = activity;
	}

	public static DialogInterface.OnClickListener create(XSWordPreviewActivity activity) {
		return new WordPreviewDialogConfirmListener(activity);
	}

	@Override public void onClick(DialogInterface dialog, int which) {
		XSWordPreviewActivity.onExitDialogConfirm(activity, dialog, which);
	}
}
