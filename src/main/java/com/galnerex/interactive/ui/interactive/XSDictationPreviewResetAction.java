package com.galnerex.interactive.ui.interactive;

import com.ixnevel.corelib.utils.UIThreadUtil;

/**
 * Defers showDeleteDialog on the preview activity; holding this action keeps that activity
 * reachable.
 */
final class XSDictationPreviewResetAction implements UIThreadUtil.OnMainAction {

    private final XSDictationPreviewActivity activity;

    private XSDictationPreviewResetAction(XSDictationPreviewActivity activity) {
        this.activity = activity;
    }

    public static UIThreadUtil.OnMainAction create(XSDictationPreviewActivity activity) {
        return new XSDictationPreviewResetAction(activity);
    }

    @Override
    public void action() {
        activity.showDeleteDialog();
    }
}
