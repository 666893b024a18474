package com.galnerex.interactive.ui.interactive;

import com.ixnevel.corelib.utils.UIThreadUtil;

/**
 * Defers showSaveError on the activity; holding this action keeps the activity reachable.
 */
final class XSDictationResetAction implements UIThreadUtil.OnMainAction {

    private final XSDictationActivity activity;

    private XSDictationResetAction(XSDictationActivity activity) {
        this.activity = activity;
    }

    public static UIThreadUtil.OnMainAction create(XSDictationActivity activity) {
        return new XSDictationResetAction(activity);
    }

    @Override
    public void action() {
        activity.showSaveError();
    }
}
