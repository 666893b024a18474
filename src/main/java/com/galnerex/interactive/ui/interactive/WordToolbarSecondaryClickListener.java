package com.galnerex.interactive.ui.interactive;

import android.view.View;

import com.example.ui.widget.dialog.DialogBuilder;
import com.example.ui.widget.toolbar.SToolBar;

/**
 * Holds the DialogBuilder, not an activity. A right toolbar click shows that dialog unless it is
 * already showing.
 */
final class WordToolbarSecondaryClickListener implements SToolBar.RightClickListener {
	private final DialogBuilder dialog;
	private WordToolbarSecondaryClickListener(DialogBuilder dialog) {
		this.dialog = dialog;
	}

	public static SToolBar.RightClickListener create(DialogBuilder dialog) {
		return new WordToolbarSecondaryClickListener(dialog);
	}

	@Override public void onClick(View view) {
		if (!dialog.isShowing()) {
		    dialog.show();
		}
	}
}
