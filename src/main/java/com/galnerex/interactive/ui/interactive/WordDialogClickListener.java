/*
 * Stateless dialog button handler: one static instance, returned by getInstance(), serves every
 * dialog, and any click only dismisses that dialog, ignoring which.
 */
package com.galnerex.interactive.ui.interactive;

import android.content.DialogInterface;

final class WordDialogClickListener implements DialogInterface.OnClickListener {
	private static final WordDialogClickListener instance = new WordDialogClickListener();

	private WordDialogClickListener() {
	}

	public static DialogInterface.OnClickListener getInstance() {
		return instance;
	}

	@Override public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
