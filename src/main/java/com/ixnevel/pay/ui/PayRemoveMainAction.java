package com.ixnevel.pay.ui;

import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.pay.util.PayHelper;

/**
 * Main-thread action from UIThreadUtil that starts the Alipay payment with the stored order info.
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
        PayHelper.payAlipay(activity, XSPayActivity.payResultHandler, text);
    }

}
