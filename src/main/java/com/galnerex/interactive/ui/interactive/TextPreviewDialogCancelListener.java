package com.galnerex.interactive.ui.interactive;

import android.content.DialogInterface;

/**
 * Holds no activity, so a single static instance is reused. A click only dismisses the dialog.
 */
final class TextPreviewDialogCancelListener implements DialogInterface.OnClickListener {
	private static final TextPreviewDialogCancelListener instance = new TextPreviewDialogCancelListener();

	private TextPreviewDialogCancelListener() {
	}

	public static DialogInterface.OnClickListener getInstance() {
		return instance;
	}

	@Override public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
