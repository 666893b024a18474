package com.galnerex.interactive.ui.interactive;

import com.ixnevel.corelib.utils.UIThreadUtil;

/**
 * Defers showNetErrorDialog on the preview activity, which stays reachable while this action is
 * held.
 */
final class XSTextPreviewClearAction implements UIThreadUtil.OnMainAction {

    private final XSTextPreviewActivity activity;

    private XSTextPreviewClearAction(XSTextPreviewActivity activity) {
        this.activity = activity;
    }

    public static UIThreadUtil.OnMainAction create(XSTextPreviewActivity activity) {
        return new XSTextPreviewClearAction(activity);
    }

    @Override
    public void action() {
        activity.showNetErrorDialog();
    }
}
