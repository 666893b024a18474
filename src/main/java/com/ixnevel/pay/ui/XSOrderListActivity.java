/*
 * Lists the user's orders and starts payment for one of them. onInitView sets up a RecyclerView
 * whose adapter draws OrderEntity rows through OrderItem and shows a no-order placeholder when
 * empty. getData asks the OrderListPresenter to load, and the presenter answers through the
 * OrderListView methods. A pay tap on a row goes either to PayUtils2's device payment or to
 * XSPayActivity, and event 50000100 closes the screen.
 */
package com.ixnevel.pay.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;

import com.example.ui.adapterv1.EmptyStateAdapter;
import com.example.ui.adapterv1.ItemDelegate;
import com.example.ui.adapterv1.empty.EmptyInfo;
import com.example.ui.adapterv1.empty.EmptyItem;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.pay.R;
import com.ixnevel.pay.items.OrderItem;
import com.ixnevel.pay.items.model.OrderEntity;
import com.ixnevel.pay.ui.presenter.OrderListPresenter;
import com.ixnevel.pay.ui.view.OrderListView;
import com.ixnevel.pay.util.PayUtils2;
import com.galnerex.core.security.crypto.AppConfig;

import java.util.HashMap;
import java.util.List;

/**
 * 订单列表页面
 */
public class XSOrderListActivity extends XSBaseActivity implements OrderItem.OrderPayListener, OrderListView {
    private SToolBar toolBar;
    private RecyclerView orderList;
    private EmptyStateAdapter orderAdapter;

    /**
     * Returns a new presenter on each call; getData casts mCoreHandler to OrderListPresenter, so
     * both must stay the same type.
     */
    @Override
    public XSCommonPresenter getPresenter() {
        return createPresenter();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, XSOrderListActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_xsorder_list;
    }

    public OrderListPresenter createPresenter() {
        return new OrderListPresenter();
    }

    @Override
    public IUIOption getUIOperational() {
        return this;
    }

    @Override
    public void onInitView() {
        toolBar = (SToolBar) findViewById(R.id.sToolBar);
        orderList = (RecyclerView) findViewById(R.id.rvOrderList);
        orderAdapter = new EmptyStateAdapter();
        HashMap<Class, ItemDelegate> itemDelegateHashMap = new HashMap<>();
        // Rows are chosen by item class: only OrderEntity objects have a delegate, and OrderItem
        // reports pay taps back to this activity through onPay.
        itemDelegateHashMap.put(OrderEntity.class, new OrderItem(this));
        orderAdapter.addItemDelegate(itemDelegateHashMap);
        EmptyInfo emptyInfo = new EmptyInfo();
        EmptyItem emptyItem = EmptyItem.createNormalRecordRecordEmpty();
        emptyInfo.iconRes = R.drawable.ssound_ic_no_order;
        emptyInfo.textRes = R.string.ssound_txt_no_order;
        Pair<EmptyInfo, EmptyItem> warpEmpty = Pair.create(emptyInfo, emptyItem);
        // The pair supplies the icon and text shown when the adapter holds no items.
        orderAdapter.setEmptyLayout(warpEmpty);
        WrapperLinerLayoutManager mLl = new WrapperLinerLayoutManager(this);
        mLl.applyOrientation(LinearLayoutManager.VERTICAL);
        orderList.setLayoutManager(mLl);
        orderList.setAdapter(orderAdapter);
    }

    @Override
    public void onInitListener() {
        toolBar.setLeftClickListener(OrderListToolbarListener.create(this));
    }

    @Override
    public void getData() {
        ((OrderListPresenter) mCoreHandler).loadOrders();
    }

    @Override
    public void showLoading() {
        DialogUtilsV1.showLoadingDialog(this, "加载中...");
    }

    @Override
    public void hideLoading() {
        DialogUtilsV1.closeLoadingDialog();
    }

    @Override
    public void showOrders(List<OrderEntity> orderEntities) {
        // Clearing first makes each delivery replace the list; an empty list leaves only the
        // placeholder.
        orderAdapter.clear();
        orderAdapter.addAll(orderEntities);
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        super.onEventHandler(event);
        switch (event.eventType) {
            case 50000100:
                finish();
                break;
        }
    }

    @Override
    public void onPay(String orderName, String orderNumber, String orderPrice) {
        // Devices flagged by AppConfig.isArchytasDevice pay through PayUtils2.payByXiaomi; all
        // others open XSPayActivity.
        if (AppConfig.getInstance().isArchytasDevice()) {
            PayUtils2.payByXiaomi(this, orderName, orderNumber, orderPrice);
        } else {
            // start takes number, price and then name, a different order from onPay's parameters.
            XSPayActivity.start(this, orderNumber, orderPrice, orderName);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Every result, whatever its request code, is passed to PayUtils2.onPayResult after the
        // default handling.
        PayUtils2.onPayResult(requestCode, resultCode, intent);
    }
}
