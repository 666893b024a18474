package com.ixnevel.pay.ui;

/**
 * Runnable that starts the WeChat payment with the stored text. It holds the activity
 * until run.
 */
final class VipCenterActivityTitleAction implements Runnable {
    private final VipCenterActivity activity;
    
    private final String text;
    
    private VipCenterActivityTitleAction(VipCenterActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }
    
    /** Factory method to create a {@link VipCenterActivityTitleAction} Runnable */
    public static Runnable create(VipCenterActivity activity, String text) {
        return new VipCenterActivityTitleAction(activity, text);
    }
    
    @Override
    public void run() {
        activity.payWechat(text);
    }
}
