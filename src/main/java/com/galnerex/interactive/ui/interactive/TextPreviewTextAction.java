package com.galnerex.interactive.ui.interactive;

import com.ixnevel.corelib.utils.UIThreadUtil;

/**
 * The text is fixed when create() runs. It is passed as is, null included, to
 * XSTextPreviewActivity.showRedoDialog.
 */
final class TextPreviewTextAction implements UIThreadUtil.OnMainAction {
	private final XSTextPreviewActivity activity;
	private final String text;

	private TextPreviewTextAction(XSTextPreviewActivity activity, String text) {
		this.activity = activity;
		this.text = text;
	}

	public static UIThreadUtil.OnMainAction create(XSTextPreviewActivity activity,
			String text) {
		return new TextPreviewTextAction(activity, text);
	}

	@Override public void action() {
		activity.showRedoDialog(text);
	}
}
