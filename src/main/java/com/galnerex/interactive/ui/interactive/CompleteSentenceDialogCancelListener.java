package com.galnerex.interactive.ui.interactive;

import android.content.DialogInterface;

/**
 * Holds nothing, so one static instance is shared. A click only dismisses the dialog.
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
