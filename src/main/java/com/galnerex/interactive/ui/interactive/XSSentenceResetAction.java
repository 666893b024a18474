package com.galnerex.interactive.ui.interactive;

import com.ixnevel.corelib.utils.UIThreadUtil;

/**
 * Defers onResultReady on the activity, which stays reachable while this action is held.
 */
final class XSSentenceResetAction implements UIThreadUtil.OnMainAction {

    private final XSSentenceActivity activity;

    private XSSentenceResetAction(XSSentenceActivity activity) {
        this.activity = activity;
    }

    public static UIThreadUtil.OnMainAction create(XSSentenceActivity activity) {
        return new XSSentenceResetAction(activity);
    }

    @Override
    public void action() {
        activity.onResultReady();
    }
}
