package com.galnerex.composition;

import com.ixnevel.corelib.utils.UIThreadUtil;

/**
 * Main-thread action that keeps the activity strongly reachable until it runs, then calls
 * access$5100.
 */
final class CorrectPreMainAction implements UIThreadUtil.OnMainAction {
    private final XSCorrectPreActivity activity;

    private CorrectPreMainAction(XSCorrectPreActivity activity) {
        this.activity = activity;
    }

    public static UIThreadUtil.OnMainAction create(XSCorrectPreActivity activity) {
        return new CorrectPreMainAction(activity);
    }

    @Override
    public void action() {
        XSCorrectPreActivity.access$5100(activity);
    }
}
