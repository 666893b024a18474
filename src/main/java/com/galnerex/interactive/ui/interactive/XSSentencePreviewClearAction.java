/*
 * Wraps a showNetCheckDialog call on the sentence preview activity as a UIThreadUtil.OnMainAction;
 * nothing happens until action() is invoked.
 */
package com.galnerex.interactive.ui.interactive;

import com.ixnevel.corelib.utils.UIThreadUtil;

/**
 * Calls showNetCheckDialog, not showWorkDeletedDialog as XSSentencePreviewResetAction does; keep
 * the two mappings distinct.
 */
final class XSSentencePreviewClearAction implements UIThreadUtil.OnMainAction {

    /**
     * Strong reference: the activity stays reachable as long as this action is held.
     */
    private final XSSentencePreviewActivity activity;

    private XSSentencePreviewClearAction(XSSentencePreviewActivity activity) {
        this.activity = activity;
    }

    public static UIThreadUtil.OnMainAction create(XSSentencePreviewActivity activity) {
        return new XSSentencePreviewClearAction(activity);
    }

    @Override
    public void action() {
        activity.showNetCheckDialog();
    }
}
