package com.galnerex.interactive.ui.interactive;

import android.content.DialogInterface;

/**
 * Holds nothing, so one static instance is shared. access$3600 gets only the dialog and which.
 */
final class CompleteSentenceDialogCancelListener implements DialogInterface.OnClickListener {
	private static final CompleteSentenceDialogCancelListener instance = new CompleteSentenceDialogCancelListener();

	private CompleteSentenceDialogCancelListener() {
	}

	public static DialogInterface.OnClickListener getInstance() {
		return instance;
	}

	@Override public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
