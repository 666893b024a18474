package com.galnerex.interactive.ui.interactive;

import com.ixnevel.corelib.utils.UIThreadUtil;

/**
 * UIThreadUtil action bound to one activity. Every run calls XSTextPreviewActivity.showDeleteDialog
 * with that same instance.
 */
final class TextPreviewRetryAction implements UIThreadUtil.OnMainAction {
	private final XSTextPreviewActivity activity;

	private TextPreviewRetryAction(XSTextPreviewActivity activity) {
		this.activity = activity;
	}

	public static UIThreadUtil.OnMainAction create(XSTextPreviewActivity activity) {
		return new TextPreviewRetryAction(activity);
	}

	@Override public void action() {
		activity.showDeleteDialog();
	}
}
