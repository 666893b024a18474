package com.ixnevel.pay.ui;

import com.ixnevel.pay.util.PayHelper;

/**
 * Runnable that starts the Alipay payment with the stored text. It keeps a strong
 * reference to the activity.
 */
final class VipCenterActivityRemoveAction implements Runnable {
    private final VipCenterActivity activity;
    
    private final String text;
    
    private VipCenterActivityRemoveAction(VipCenterActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }
    
    /** Factory method to create a {@link VipCenterActivityRemoveAction} Runnable */
    public static Runnable create(VipCenterActivity activity, String text) {
        return new VipCenterActivityRemoveAction(activity, text);
    }
    
    @Override
    public void run() {
        PayHelper.payAlipay(activity, activity.paymentHandler, text);
    }
}
