/*
 * Loads the order list and converts each server entry into an OrderEntity row for the view.
 * loadOrders shows loading and fetches on the io scheduler. Back on the main thread, it maps every
 * entry through toOrderItem and passes the resulting list to showOrders. The private helpers call
 * mUIOption only while the view is attached.
 */
package com.ixnevel.pay.ui.presenter;

import com.example.ui.util.ListUtils;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.pay.entity.XSOrderListEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.pay.items.model.OrderEntity;
import com.ixnevel.pay.ui.view.OrderListView;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class OrderListPresenter extends XSCommonPresenter<OrderListView> {

    public void loadOrders() {
        showLoading();
        Api
                .instance()
                .getPayService()
                .getOrderList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<List<XSOrderListEntity>>>() {
                    @Override
                    public void onNext(BaseEntity<List<XSOrderListEntity>> baseEntity) {
                        hideLoading();
                        List<XSOrderListEntity> orderList = baseEntity.data;
                        // An empty or null list only hides the loading indicator; showOrders is
                        // not called, so the view keeps whatever it showed before.
                        if (ListUtils.isNotEmpty(orderList)) {
                            List<OrderEntity> ret = new ArrayList<>();
                            for (XSOrderListEntity orderListEntity : orderList) {
                                OrderEntity orderItem = toOrderItem(orderListEntity);
                                ret.add(orderItem);
                            }
                            showOrders(ret);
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
     * Copies the order id and pay status directly and takes the name, price and create time from
     * the first goods entry; an order without goods gets empty strings for those three fields
     * rather than null.
     */
    private OrderEntity toOrderItem(XSOrderListEntity entity) {
        OrderEntity ret = new OrderEntity();
        String orderId = entity.getId();
        String status = entity.getPay_status();
        String name = "";
        String price = "";
        String createTime = "";
        if (ListUtils.isNotEmpty(entity.getGoods())) {
            // only the first goods item is shown
            for (XSOrderListEntity.GoodsBean goodsBean : entity.getGoods()) {
                name = goodsBean.getGoods_name();
                price = goodsBean.getPrice();
                createTime = goodsBean.getCreate_time();
                break;
            }
        }
        ret.orderNo = orderId;
        ret.status = status;
        ret.name = name;
        ret.price = price;
        ret.createTime = createTime;
        return ret;
    }


    /**
     * Rows reach the view in the order the server returned the entries.
     */
    private void showOrders(List<OrderEntity> list) {
        if (isAttached()) {
            mUIOption.showOrders(list);
        }
    }

    private void showLoading() {
        if (isAttached()) {
            mUIOption.showLoading();
        }
    }

    private void hideLoading() {
        if (isAttached()) {
            mUIOption.hideLoading();
        }
    }
}
