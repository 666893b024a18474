/*
 * Handles the payment step for an order whose number, price and name arrive as Intent extras.
 * loadPayTypes fetches the available pay types and marks the one at selectedIndex, and
 * selectPayType moves that mark. pay then requests payment data for the selected type against the
 * stored order number. The reply is parsed by hand from a raw string and, depending on the type's
 * pay_platform, handed to startWxPay or startAliPay on the view. Network work runs on the io
 * scheduler, results return on the main thread, and every view call is guarded by isAttached.
 */
package com.ixnevel.pay.ui.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.example.ui.util.ListUtils;
import com.example.ui.util.ResourceUtils;
import com.google.gson.Gson;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.pay.entity.XSPayTypeEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.pay.R;
import com.ixnevel.pay.ui.view.PayView;
import com.ixnevel.pay.util.PayUtils2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class PayPresenter extends XSCommonPresenter<PayView> {
    private String orderNumber;
    private String orderPrice;
    private String orderName;
    private List<XSPayTypeEntity> payTypes;
    private int selectedIndex = 0;

    /**
     * Each missing extra leaves its field null, since getStringExtra returns null for absent keys.
     */
    public PayPresenter(Intent intent) {
        this.orderNumber = intent.getStringExtra("xspayactivity_order_number");
        this.orderPrice = intent.getStringExtra("xspayactivity_order_price");
        this.orderName = intent.getStringExtra("xspayactivity_order_name");
    }

    public void pay() {
        // Before pay types are loaded, or with an out-of-range selection, the call does nothing,
        // not even show the loading indicator.
        if (ListUtils.isValidIndex(payTypes, selectedIndex)) {
            showLoadingMessage(ResourceUtils.formatString(R.string.ssound_txt_get_pay_info));
            XSPayTypeEntity payTypeEntity = payTypes.get(selectedIndex);
            final String payId = payTypeEntity.getId();
            final String payPlatform = payTypeEntity.getPay_platform();
            Map<String, String> params = new HashMap<>();
            params.put("order_id", this.orderNumber);
            params.put("pay_type", payId);
            Api
                    .instance()
                    .getPayService()
                    .getOrderPayment(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new XSObserver<String>() {
                        // The body arrives as a plain string and is parsed with Gson into a raw
                        // BaseEntity, so data is an untyped Object that each platform branch below
                        // reads in its own way.
                        @Override
                        public void onNext(String s) {
                            Gson gson = new Gson();
                            BaseEntity baseEntity = gson.fromJson(s, BaseEntity.class);
                            // Only a status of "1000" leads to a pay hand-off; any other status
                            // shows the server's msg as a toast. Loading is hidden after both
                            // paths.
                            if (TextUtils.equals("1000", baseEntity.status)) {
                                Object obj = baseEntity.data;
                                // Platform "1" gets data re-serialized to JSON for startWxPay,
                                // platform "2" gets data cast to a String for startAliPay, and any
                                // other value does nothing.
                                switch (payPlatform) {
                                    case "1":
                                        showPayInfo(gson.toJson(obj));
                                        break;
                                    case "2":
                                        showPayUrl((String) baseEntity.data);
                                        break;
                                    default:
                                        break;
                                }
                            } else {
                                String msg = baseEntity.msg;
                                showError(msg);
                            }
                            hideLoading();
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            hideLoading();
                        }
                    });

        }
    }

    public void loadPayTypes() {
        Map<String, String> params = new HashMap<>();
        params.put("source_id", "1");
        Api
                .instance()
                .getPayService()
                .getOrderType(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<List<XSPayTypeEntity>>>() {
                    @Override
                    public void onNext(BaseEntity<List<XSPayTypeEntity>> baseEntity) {
                        // The marked entry is the one at selectedIndex, so a choice made through
                        // selectPayType before this reply arrives is kept; an empty reply, or an
                        // index past the end, shows nothing.
                        payTypes = baseEntity.data;
                        if (ListUtils.isValidIndex(payTypes, selectedIndex)) {
                            payTypes.get(selectedIndex).setSelect(true);
                            showPayTypes(payTypes);
                        }

                    }
                });
    }

    /**
     * selectedIndex is updated even when the list is not loaded, so the choice takes effect once
     * loadPayTypes marks it. With types loaded, moving from 1 to 3 clears and refreshes row 1,
     * then sets and refreshes row 3.
     */
    public void selectPayType(int pos) {
        if (pos != selectedIndex) {
            if (ListUtils.isValidIndex(payTypes, selectedIndex)) {
                payTypes.get(selectedIndex).setSelect(false);
                updateSelection(selectedIndex);
            }
            selectedIndex = pos;
            if (ListUtils.isValidIndex(payTypes, selectedIndex)) {
                payTypes.get(selectedIndex).setSelect(true);
                updateSelection(selectedIndex);
            }
        }
    }


    private void showError(String msg) {
        if (isAttached()) {
            mUIOption.showToast(msg);
        }
    }

    private void showPayInfo(String payInfo) {
        if (isAttached()) {
            mUIOption.startWxPay(payInfo);
        }
    }

    private void showPayUrl(String url) {
        if (isAttached()) {
            mUIOption.startAliPay(url);
        }
    }

    private void showLoadingMessage(String string) {
        if (isAttached()) {
            mUIOption.showLoading(string);
        }
    }

    private void hideLoading() {
        if (isAttached()) {
            mUIOption.hideLoading();
        }
    }

    private void updateSelection(int pos) {
        if (isAttached()) {
            mUIOption.refreshPayType(pos);
        }
    }


    /**
     * The stored price goes through PayUtils2.formatCentsString and gets a ¥ prefix before
     * display, while the order number and name are passed unchanged.
     */
    public void showOrderSummary() {
        if (isAttached()) {
            mUIOption.showOrderInfo(this.orderNumber, "¥" + PayUtils2.formatCentsString(orderPrice), this.orderName);
        }
    }

    private void showPayTypes(List list) {
        if (isAttached()) {
            mUIOption.showPayTypes(list);
        }
    }
}
