package com.galnerex.interactive.ui.interactive;

import android.content.DialogInterface;

/**
 * A single shared instance, because it holds nothing. A click only dismisses the dialog.
 */
final class WordDialogCancelListener implements DialogInterface.OnClickListener {
	private static final WordDialogCancelListener instance = new WordDialogCancelListener();

	private WordDialogCancelListener() {
	}

	public static DialogInterface.OnClickListener getInstance() {
		return instance;
	}

	@Override public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
