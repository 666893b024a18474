package com.galnerex.interactive.ui.interactive;

import com.example.ui.widget.keyboard.ActionListener;
import com.example.ui.widget.keyboard.KeyboardHelper;

/**
 * onAction() receives no arguments, so the KeyboardHelper is captured here with the activity. It
 * hides that keyboard, then calls CompleteSentenceActivity.onSubmitClick with no view; each
 * instance stays tied to that keyboard.
 */
final class CompleteSentenceKeyboardListener implements ActionListener {
	private final CompleteSentenceActivity activity;
	private final KeyboardHelper keyboard;

	private CompleteSentenceKeyboardListener(CompleteSentenceActivity activity,
			KeyboardHelper keyboard) {
		this.activity = activity;
		this.keyboard = keyboard;
	}

	public static ActionListener create(CompleteSentenceActivity activity,
			KeyboardHelper keyboard) {
		return new CompleteSentenceKeyboardListener(activity, keyboard);
	}

	@Override public void onAction() {
		keyboard.hideKeyboard();
		CompleteSentenceActivity.onSubmitClick(activity, null);
	}
}
