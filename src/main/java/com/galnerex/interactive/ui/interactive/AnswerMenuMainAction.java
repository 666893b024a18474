/*
 * Lets a showDeleteDialog call be handed around as an object and queued through UIThreadUtil; the
 * private constructor leaves create() as the only way to build one.
 */
package com.galnerex.interactive.ui.interactive;

import com.ixnevel.corelib.utils.UIThreadUtil;

/**
 * UIThreadUtil action that calls AnswerMenuActivity.showDeleteDialog on the activity given to
 * create().
 */
final class AnswerMenuMainAction implements UIThreadUtil.OnMainAction {
	private final AnswerMenuActivity activity;

	private AnswerMenuMainAction(AnswerMenuActivity activity) {
		this.activity = activity;
	}

	public static UIThreadUtil.OnMainAction create(AnswerMenuActivity activity) {
		return new AnswerMenuMainAction(activity);
	}

	@Override public void action() {
		activity.showDeleteDialog();
	}
}
