package com.galnerex.interactive.ui.interactive;

import com.ixnevel.corelib.utils.UIThreadUtil;

/**
 * The text is captured when create() runs and passed as is, null included, to
 * XSWordActivity.showNetCheck.
 */
final class WordTextAction implements UIThreadUtil.OnMainAction {
	private final XSWordActivity activity;
	private final String text;

	private WordTextAction(XSWordActivity activity, String text) {
		this.activity = activity;
		this.text = text;
	}

	public static UIThreadUtil.OnMainAction create(XSWordActivity activity, String text) {
		return new WordTextAction(activity, text);
	}

	@Override public void action() {
		activity.showNetCheck(text);
	}
}
