package com.galnerex.interactive.ui.interactive;

import android.view.View;

import com.example.ui.widget.dialog.DialogBuilder;
import com.example.ui.widget.toolbar.SToolBar;

/**
 * Holds the DialogBuilder, not an activity. A right toolbar click shows that dialog unless it is
 * already showing.
 */
final class WordToolbarSecondaryClickListener implements SToolBar.RightClickListener {
	private final DialogBuilder keyboardHolder;
	private WordToolbarSecondaryClickListener(DialogBuilder keyboardHolder) {
		this.keyboardHolder = keyboardHolder;
	}

	public static SToolBar.RightClickListener create(DialogBuilder keyboardHolder) {
		return new WordToolbarSecondaryClickListener(keyboardHolder);
	}

	@Override public void onClick(View view) {
		if (!keyboardHolder.isShowing()) {
		    keyboardHolder.show();
		}
	}
}
