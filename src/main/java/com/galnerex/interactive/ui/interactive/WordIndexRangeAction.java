package com.galnerex.interactive.ui.interactive;

import com.ixnevel.corelib.utils.UIThreadUtil;

/**
 * count and maxCount are fixed at create() time and reach showNetError as given, with no
 * ordering or range check here.
 */
final class WordIndexRangeAction implements UIThreadUtil.OnMainAction {
	private final XSWordActivity activity;
	private final int count;
	private final int maxCount;

	private WordIndexRangeAction(XSWordActivity activity, int count, int maxCount) {
		this.activity = activity;
		this.count = count;
		this.maxCount = maxCount;
	}

	public static UIThreadUtil.OnMainAction create(XSWordActivity activity, int count,
			int maxCount) {
		return new WordIndexRangeAction(activity, count, maxCount);
	}

	@Override public void action() {
		activity.showNetError(count, maxCount);
	}
}
