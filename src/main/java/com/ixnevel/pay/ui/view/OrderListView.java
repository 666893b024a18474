package com.ixnevel.pay.ui.view;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.pay.items.model.OrderEntity;

import java.util.List;

/**
 * View of the user's orders, paid and unpaid.
 */
public interface OrderListView extends IUIOption {

    void showLoading();

    void hideLoading();

    void showOrders(List<OrderEntity> orderEntities);
}
