/*
 * Dialog button handler that only dismisses the clicked dialog, whichever button was pressed; it
 * keeps no state, so getInstance() always returns one shared static instance.
 */
package com.galnerex.interactive.ui.interactive;

import android.content.DialogInterface;

final class TextPreviewDialogClickListener implements DialogInterface.OnClickListener {
	private static final TextPreviewDialogClickListener instance = new TextPreviewDialogClickListener();

	private TextPreviewDialogClickListener() {
	}

	public static DialogInterface.OnClickListener getInstance() {
		return instance;
	}

	@Override public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
