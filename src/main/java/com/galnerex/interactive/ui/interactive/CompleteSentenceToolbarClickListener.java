package com.galnerex.interactive.ui.interactive;

import android.view.View;

import com.example.ui.widget.toolbar.SToolBar;

/**
 * Left toolbar click handler. It calls onBackPressed on the captured CompleteSentenceActivity; the
 * clicked view is not read.
 */
final class CompleteSentenceToolbarClickListener implements SToolBar.LeftClickListener {
	private final CompleteSentenceActivity activity;

	private CompleteSentenceToolbarClickListener(CompleteSentenceActivity activity) {
		this.activity = activity;
	}

	public static SToolBar.LeftClickListener create(CompleteSentenceActivity activity) {
		return new CompleteSentenceToolbarClickListener(activity);
	}

	@Override public void onClick(View view) {
		activity.onBackPressed();
	}
}
