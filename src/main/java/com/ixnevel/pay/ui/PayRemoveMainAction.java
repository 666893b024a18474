package com.ixnevel.pay.ui;

import com.ixnevel.corelib.utils.UIThreadUtil;

/**
 * Main-thread action from UIThreadUtil that calls XSPayActivity.access$3700 with the stored text.
 */
final class PayRemoveMainAction implements UIThreadUtil.OnMainAction {
    private final XSPayActivity activity;

    private final String text;

    private PayRemoveMainAction(XSPayActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    /**
     * Factory method to create a {@link PayRemoveMainAction} action
     */
    public static UIThreadUtil.OnMainAction create(XSPayActivity activity, String text) {
        return new PayRemoveMainAction(activity, text);
    }

    @Override
    public void action() {
        XSPayActivity.access$3700(activity, text);
    }

}
