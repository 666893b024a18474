package com.ixnevel.pay.ui.view;

import com.ixnevel.corelib.core.base.uioption.IUIOption;

import java.util.List;

/**
 * View of the VIP centre: the goods with the agreement row, the pay button, the redeem card, and
 * the way an order is paid.
 */
public interface GoodsView extends IUIOption {

    void showLoading(String msg);

    void hideLoading();

    /**
     * The goods followed by the agreement row.
     */
    void showGoods(List list);

    void refreshGoodsItem(int position);

    /**
     * Enabled only while the agreement is accepted.
     */
    void setPayEnabled(boolean usable);

    void showToast(String toastText);

    /**
     * The server's answer to a card that cannot be redeemed.
     */
    void showCardError(String text);

    /**
     * The card is valid; the user confirms the account it opens VIP for.
     */
    void showCardConfirmDialog(String cardPassword, String cardName);

    /**
     * The order was made; it is paid on the pay page.
     */
    void openPayPage(String orderId, String productName, String total);

    /**
     * A card was redeemed; the user's VIP state is fetched again.
     */
    void refreshUserVip();

    /**
     * The order was made on a device that pays through its own store: name, order id, price.
     */
    void payByXiaomi(String productName, String orderId, String price);
}
