package com.galnerex.interactive.ui.interactive;

import com.ixnevel.corelib.utils.UIThreadUtil;

/**
 * first and second are fixed at create() time and reach showNetError as given, with no ordering or
 * range check here.
 */
final class WordIndexRangeAction implements UIThreadUtil.OnMainAction {
	private final XSWordActivity activity;
	private final int first;
	private final int second;

	private WordIndexRangeAction(XSWordActivity activity, int first, int second) {
		this.activity = activity;
		this.first = first;
		this.second = second;
	}

	public static UIThreadUtil.OnMainAction create(XSWordActivity activity, int first,
			int second) {
		return new WordIndexRangeAction(activity, first, second);
	}

	@Override public void action() {
		activity.showNetError(first, second);
	}
}
