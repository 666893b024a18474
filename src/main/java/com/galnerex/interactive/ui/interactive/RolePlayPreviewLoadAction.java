/*
 * Packages a showRedoDialog call and its text as a UIThreadUtil.OnMainAction, so the call is
 * handed over and made only when action() is invoked.
 */
package com.galnerex.interactive.ui.interactive;

import com.ixnevel.corelib.utils.UIThreadUtil;

final class RolePlayPreviewLoadAction implements UIThreadUtil.OnMainAction {

    private final RolePlayPreviewActivity activity;
    /**
     * Kept from creation and passed to showRedoDialog unchanged, null included.
     */
    private final String text;

    private RolePlayPreviewLoadAction(RolePlayPreviewActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    public static UIThreadUtil.OnMainAction create(RolePlayPreviewActivity activity, String text) {
        return new RolePlayPreviewLoadAction(activity, text);
    }

    @Override
    public void action() {
        activity.showRedoDialog(text);
    }
}
