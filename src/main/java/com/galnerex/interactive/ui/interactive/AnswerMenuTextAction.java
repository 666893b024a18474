package com.galnerex.interactive.ui.interactive;

import com.ixnevel.corelib.utils.UIThreadUtil;

/**
 * The text is captured at create() and passed unchanged, null included, to
 * AnswerMenuActivity.showRedoDialog on the captured activity.
 */
final class AnswerMenuTextAction implements UIThreadUtil.OnMainAction {

	private final AnswerMenuActivity activity;
	private final String text;

	private AnswerMenuTextAction(AnswerMenuActivity activity, String text) {
		this.activity = activity;
		this.text = text;
	}

	public static UIThreadUtil.OnMainAction create(AnswerMenuActivity activity, String text) {
		return new AnswerMenuTextAction(activity, text);
	}

	@Override public void action() {
		activity.showRedoDialog(text);
	}
}
