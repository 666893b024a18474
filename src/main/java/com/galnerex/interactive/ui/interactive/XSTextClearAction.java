package com.galnerex.interactive.ui.interactive;

import com.ixnevel.corelib.utils.UIThreadUtil;

/**
 * Defers showWorkDeleteDialog; the activity stays reachable for as long as this action is held.
 */
final class XSTextClearAction implements UIThreadUtil.OnMainAction {

    private final XSTextActivity activity;

    private XSTextClearAction(XSTextActivity activity) {
        this.activity = activity;
    }

    public static UIThreadUtil.OnMainAction create(XSTextActivity activity) {
        return new XSTextClearAction(activity);
    }

    @Override
    public void action() {
        activity.showWorkDeleteDialog();
    }
}
