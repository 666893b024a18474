package com.galnerex.interactive.ui.interactive;

import android.view.View;

/**
 * View click handler. It passes the captured activity and the clicked view to
 * CompleteSentenceActivity.onSubmitClick.
 */
final class CompleteSentenceClickListener implements View.OnClickListener {
	private final CompleteSentenceActivity activity;

	private CompleteSentenceClickListener(CompleteSentenceActivity activity) {
		this.activity = activity;
	}

	public static View.OnClickListener create(CompleteSentenceActivity activity) {
		return new CompleteSentenceClickListener(activity);
	}

	@Override public void onClick(View view) {
		CompleteSentenceActivity.onSubmitClick(activity, view);
	}
}
