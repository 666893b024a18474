package com.ixnevel.pay.ui;

import com.ixnevel.corelib.utils.UIThreadUtil;

/**
 * Main-thread action from UIThreadUtil that starts the WeChat payment with the stored presign.
 */
final class PayTitleMainAction implements UIThreadUtil.OnMainAction {
    private final XSPayActivity activity;

    private final String text;

    private PayTitleMainAction(XSPayActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    /**
     * Factory method to create a {@link PayTitleMainAction} action
     */
    public static UIThreadUtil.OnMainAction create(XSPayActivity activity, String text) {
        return new PayTitleMainAction(activity, text);
    }

    @Override
    public void action() {
        activity.payWechat(text);
    }

}
