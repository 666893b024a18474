/*
 * Drives a goods purchase screen: it fetches the goods list, tracks one selected item, places an
 * order for it, and checks and redeems card keys. Each request runs on the io scheduler and
 * delivers its result on the Android main thread, where the private show and hide helpers forward
 * it to mUIOption only while the view is attached. goodsList and selectedIndex are shared by
 * loadGoods, selectGoods and buildOrderParams, so the list must be loaded before a selection or an
 * order means anything. clearGoods resets both so that the next loadGoods fetches again. Card
 * lookup and redemption do not touch the goods list and use only the key passed in.
 */
package com.ixnevel.pay.ui.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.example.ui.util.ListUtils;
import com.example.ui.util.ResourceUtils;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.error.XSServerException;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.pay.entity.XSCardInfoEntity;
import com.ixnevel.corelib.core.network.service.pay.entity.XSCardPayEntity;
import com.ixnevel.corelib.core.network.service.pay.entity.XSGoodsDetailEntity;
import com.ixnevel.corelib.core.network.service.pay.entity.XSMakeOrderEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.pay.R;
import com.ixnevel.pay.items.model.AgreementEntity;
import com.ixnevel.pay.ui.view.GoodsView;
import com.galnerex.core.security.crypto.AppConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class GoodsPresenter extends XSCommonPresenter<GoodsView> {

    /**
     * Null until the first successful load and again after clearGoods; once shown it also holds
     * the AgreementEntity that showGoods appends at the end.
     */
    private List<XSGoodsDetailEntity> goodsList;
    /**
     * Index into goodsList of the item marked selected; it starts at 0, so the first item is
     * selected on each fresh load.
     */
    private int selectedIndex = 0;

    /**
     * Resetting both fields lets the next loadGoods pass its non-empty check and request the list
     * again, with the first item selected.
     */
    public void clearGoods() {
        this.goodsList = null;
        this.selectedIndex = 0;
    }

    public void loadGoods() {
        AppConfig appConfig = AppConfig.getInstance();
        // Nothing is fetched, and no loading indicator appears, when the config reports member pay
        // as unavailable.
        if (!appConfig.isHasMemberPay()) {
            return;
        }
        // An already loaded list is kept as is, so repeated calls neither refetch nor reset the
        // selection.
        if (ListUtils.isNotEmpty(goodsList)) {
            return;
        }
        showLoadingMessage("加载中...");
        Map<String, String> params = new HashMap<>();
        params.put("app_id", AppConfig.getInstance().getAppId());
        Api
                .instance()
                .getPayService()
                .getGoodsList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<List<XSGoodsDetailEntity>>>() {
                    @Override
                    public void onNext(BaseEntity<List<XSGoodsDetailEntity>> baseEntity) {
                        hideLoading();
                        // The response replaces the list even when it is empty or null; in that
                        // case nothing is shown, and the next loadGoods call fetches again.
                        goodsList = baseEntity.data;
                        if (ListUtils.isNotEmpty(goodsList)) {
                            // Marks the item at selectedIndex before display so the view renders
                            // it as chosen; after a reset this is item 0.
                            XSGoodsDetailEntity xsGoodsDetailEntity = goodsList.get(selectedIndex);
                            xsGoodsDetailEntity.setSelect(true);
                            showGoods(goodsList);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        hideLoading();
                    }
                });
    }

    /**
     * Both the old and the new row are refreshed so the view redraws each one. For example, moving
     * from 0 to 2 clears item 0, refreshes row 0, sets item 2 and refreshes row 2. Choosing the
     * current index, or any index before the list is loaded, changes nothing.
     */
    public void selectGoods(int pos) {
        if (selectedIndex != pos) {
            if (ListUtils.isNotEmpty(goodsList)) {
                // 旧的取消
                goodsList.get(selectedIndex).setSelect(false);
                updateGoodsSelection(selectedIndex);
                // 更新选中的
                selectedIndex = pos;
                goodsList.get(selectedIndex).setSelect(true);
                updateGoodsSelection(selectedIndex);
            }
        }
    }

    /**
     * Sends the order built from the current selection; the reply's first goods entry supplies the
     * name, price and order id used to start payment.
     */
    public void makeOrder() {
        Api
                .instance()
                .getPayService()
                .makeorder(buildOrderParams())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<XSMakeOrderEntity>>() {
                    @Override
                    public void onNext(BaseEntity<XSMakeOrderEntity> baseEntity) {
                        XSMakeOrderEntity data = baseEntity.data;
                        List<XSMakeOrderEntity.GoodsBean> goodsBeanList = data.getGoods();
                        if (ListUtils.isNotEmpty(goodsBeanList)) {
                            XSMakeOrderEntity.GoodsBean goodsBean = goodsBeanList.get(0);
                            String name = goodsBean.getGoods_name();
                            String price = goodsBean.getPrice();
                            String orderId = goodsBean.getOrder_id();
                            // Both branches take the same three values but in different argument
                            // orders: showGoodsOrder takes the name first, while showOrderDetail
                            // takes the order id first.
                            if (AppConfig.getInstance().isArchytasDevice()) {
                                showGoodsOrder(name, orderId, price);
                            } else {
                                showOrderDetail(orderId, name, price);
                            }
                        } else {
                            // An order reply without goods entries is reported as a failure toast
                            // instead of opening any pay page.
                            showErrorMessage("生成订单失败，请联系运维人员");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }
    /**
     * Builds the single goods parameter as a JSON array holding one object for the selected item
     * with quantity 1; for an id of 7 the value is [{"goods_id":7,"quantity":1}]. When
     * selectedIndex is not a valid index into goodsList, the map is returned empty.
     */
    private Map<String, String> buildOrderParams() {
        Map<String, String> makeParams = new HashMap<>();
        if (ListUtils.isValidIndex(goodsList, selectedIndex)) {
            XSGoodsDetailEntity goodsDetailEntity = goodsList.get(selectedIndex);

            String goods = String.format("[{\"goods_id\":%d,\"quantity\":1}]", goodsDetailEntity.getId());
            Log.e("pay_debug", "createMakeOrderParam: " + goods);
            makeParams.put("goods", goods);
        }
        return makeParams;
    }

    /**
     * Looks up a card key before redeeming it; an empty or null key returns without a request or a
     * loading indicator.
     */
    public void queryCardInfo(final String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        showLoadingMessage("获取卡密信息...");
        Map<String, String> cardParams = new HashMap<>();
        cardParams.put("app_id", AppConfig.getInstance().getAppId());
        cardParams.put("cd_key", key);
        Api.instance().getPayService().getCardInfo(cardParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<XSCardInfoEntity>>() {
                    @Override
                    public void onNext(BaseEntity<XSCardInfoEntity> cardInfoEntityBaseEntity) {
                        hideLoading();
                        XSCardInfoEntity xsCardInfoEntity = cardInfoEntityBaseEntity.data;
                        // A state of 1 is treated as an exhausted card and shown as a toast; every
                        // other state opens the confirm dialog with the key and the goods name.
                        if (xsCardInfoEntity.state != 1) {
                            // 卡密未用完，显示卡密信息
                            showCardInfo(key, xsCardInfoEntity.good_name);
                        } else {
                            showErrorMessage(ResourceUtils.formatString(R.string.ssound_txt_card_over));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Server errors carry their own message, which is shown through
                        // showCardError; other errors fall back to the base observer handling.
                        // Loading is hidden in both cases.
                        if (e instanceof XSServerException) {
                            XSServerException xx = (XSServerException) e;
                            showMessage(xx.msg);
                        } else {
                            super.onError(e);
                        }
                        hideLoading();
                    }
                });

    }

    /**
     * Redeems the key with source fixed to "1". The reply body is not read, and success only
     * triggers a VIP refresh on the view.
     */
    public void redeemCard(String key) {
        showLoadingMessage("卡密支付中...");
        Map<String, String> payParams = new HashMap<>();
        payParams.put("app_id", AppConfig.getInstance().getAppId());
        payParams.put("cd_key", key);
        payParams.put("source", "1");
        Api.instance()
                .getPayService()
                .exchange(payParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<XSCardPayEntity>>() {
                    @Override
                    public void onNext(BaseEntity<XSCardPayEntity> cardPayEntityBaseEntity) {
                        hideLoading();
                        showPaySuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        hideLoading();
                    }
                });
    }

    /**
     * Like every helper below it, this forwards to mUIOption only while the view is attached, so
     * replies that arrive after detach are dropped.
     */
    private void showPaySuccess() {
        if (isAttached()) {
            mUIOption.refreshUserVip();
        }
    }

    private void showOrderDetail(String orderNumber, String name, String price) {
        if (isAttached()) {
            mUIOption.openPayPage(orderNumber, name, price);
        }
    }

    private void showCardInfo(String key, String name) {
        if (isAttached()) {
            mUIOption.showCardConfirmDialog(key, name);
        }
    }

    private void showMessage(String msg) {
        if (isAttached()) {
            mUIOption.showCardError(msg);
        }
    }

    private void showErrorMessage(String msg) {
        if (isAttached()) {
            mUIOption.showToast(msg);
        }
    }

    public void setButtonEnabled(boolean enabled) {
        if (isAttached()) {
            mUIOption.setPayEnabled(enabled);
        }
    }

    private void updateGoodsSelection(int i) {
        if (isAttached()) {
            mUIOption.refreshGoodsItem(i);
        }
    }

    /**
     * _data is goodsList itself, so the AgreementEntity appended here, which holds this presenter
     * as checkState, also becomes the last element of goodsList.
     */
    private void showGoods(List _data) {
        if (isAttached()) {
            AgreementEntity agreementEntity = new AgreementEntity();
            agreementEntity.checkState = this;
            _data.add(agreementEntity);
            mUIOption.showGoods(_data);
        }
    }

    private void showLoadingMessage(String s) {
        if (isAttached()) {
            mUIOption.showLoading(s);
        }
    }

    private void hideLoading() {
        if (isAttached()) {
            mUIOption.hideLoading();
        }
    }

    /**
     * Reached from makeOrder only on the isArchytasDevice path, in place of showOrderDetail.
     */
    private void showGoodsOrder(String name, String orderId, String price) {
        if (isAttached()) {
            mUIOption.payByXiaomi(name, orderId, price);
        }
    }
}
