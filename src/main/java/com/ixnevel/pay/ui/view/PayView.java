package com.ixnevel.pay.ui.view;

import com.ixnevel.corelib.core.base.uioption.IUIOption;

import java.util.List;

/**
 * View of the pay page: the order, the pay types to choose from, and the start of a payment with
 * the pay information the server made for the chosen type.
 */
public interface PayView extends IUIOption {

    void showOrderInfo(String orderNumber, String orderPrice, String name);

    void showPayTypes(List payTypes);

    void refreshPayType(int selectPos);

    /**
     * WeChat pay, with the pay request's fields as JSON.
     */
    void startWxPay(String presign);

    /**
     * Alipay, with the order string.
     */
    void startAliPay(String payInfo);

    void showLoading(String msgInfo);

    void hideLoading();

    void showToast(String msgInfo);
}
