/*
 * Left toolbar click handler for the order list screen. Instances come only from the static
 * factory because the constructor is private, and each click finishes the held activity, which
 * closes that screen.
 */
package com.ixnevel.pay.ui;

import android.view.View;

import com.example.ui.widget.toolbar.SToolBar;

/**
 * toolbar 点击处理
 */
final class OrderListToolbarListener implements SToolBar.LeftClickListener {
    private final XSOrderListActivity activity;
    
    private OrderListToolbarListener(XSOrderListActivity activity) {
        this.activity = activity;
    }
    
    /** Factory method to create a {@link OrderListToolbarListener} listener */
    public static SToolBar.LeftClickListener create(XSOrderListActivity activity) {
        return new OrderListToolbarListener(activity);
    }
    
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
