/*
 * Holds a showRedoDialog call and its text for the dictation preview activity as a
 * UIThreadUtil.OnMainAction, so the call happens only when action() runs.
 */
package com.galnerex.interactive.ui.interactive;

import com.ixnevel.corelib.utils.UIThreadUtil;

final class XSDictationPreviewLoadAction implements UIThreadUtil.OnMainAction {

    private final XSDictationPreviewActivity activity;
    /**
     * Captured at creation, so a later reassignment by the caller does not change what action()
     * passes.
     */
    private final String text;

    private XSDictationPreviewLoadAction(XSDictationPreviewActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    public static UIThreadUtil.OnMainAction create(XSDictationPreviewActivity activity, String text) {
        return new XSDictationPreviewLoadAction(activity, text);
    }

    @Override
    public void action() {
        activity.showRedoDialog(text);
    }
}
