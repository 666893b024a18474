/*
 * Shows an order's summary with its payment methods and starts the chosen payment. start puts the
 * order number, price and name into the intent, and createPresenter hands that intent to a
 * PayPresenter. onInitView binds the views and the pay-type list, then asks the presenter for the
 * summary; getData asks it for the pay types. The presenter drives the screen through the PayView
 * methods: it fills the summary and list, redraws a selected row and calls startWxPay or
 * startAliPay, which move to the main thread. Event 50000100 closes the activity.
 */
package com.ixnevel.pay.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ui.adapterv1.EmptyStateAdapter;
import com.example.ui.adapterv1.ItemDelegate;
import com.example.ui.adapterv1.BaseListAdapter.BaseViewHolder;
import com.example.ui.adapterv1.BaseListAdapter.ItemClickListener;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.util.ResourceUtils;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.pay.entity.XSPayTypeEntity;
import com.ixnevel.corelib.entity.ALIPayResultEntity;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.pay.R;
import com.ixnevel.pay.items.PayTypeItem;
import com.ixnevel.pay.ui.presenter.PayPresenter;
import com.ixnevel.pay.ui.view.PayView;
import com.ixnevel.pay.util.PayHelper;
import com.ixnevel.pay.util.PayUtils2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XSPayActivity extends XSBaseActivity implements PayView {
    private SToolBar toolBar;
    private TextView nameText;
    private TextView priceText;
    private TextView orderNumberText;
    private TextView totalPriceText;
    private RecyclerView payTypeList;
    private LinearLayout payLayout;
    private EmptyStateAdapter payTypeAdapter;

    /**
     * Builds a new presenter from the current intent on each call; later casts assume mCoreHandler
     * is a PayPresenter.
     */
    @Override
    public XSCommonPresenter getPresenter() {
        return createPresenter();
    }

    @Override
    public IUIOption getUIOperational() {
        return getPayView();
    }

    /**
     * 打开页面方法
     *
     * @param context     context
     * @param orderNumber orderNumber
     * @param orderPrice  orderPrice
     * @param orderName   orderName
     */
    public static void start(Context context, String orderNumber, String orderPrice, String orderName) {
        Intent intent = new Intent(context, XSPayActivity.class);
        // The three extras carry the order in this activity's intent, which createPresenter passes
        // to PayPresenter.
        intent.putExtra("xspayactivity_order_number", orderNumber);
        intent.putExtra("xspayactivity_order_price", orderPrice);
        intent.putExtra("xspayactivity_order_name", orderName);
        context.startActivity(intent);

    }

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_xspay;
    }

    public PayPresenter createPresenter() {
        return new PayPresenter(getIntent());
    }

    public PayView getPayView() {
        return this;
    }

    @Override
    public void onInitView() {
        toolBar = (SToolBar) findViewById(R.id.sToolBar);
        nameText = (TextView) findViewById(R.id.tvName);
        priceText = (TextView) findViewById(R.id.tvPrice);
        orderNumberText = (TextView) findViewById(R.id.tvOrderNumber);
        totalPriceText = (TextView) findViewById(R.id.tvPrice2);
        payTypeList = (RecyclerView) findViewById(R.id.tvPayType);
        payLayout = (LinearLayout) findViewById(R.id.llPay);
        // The adapter and layout manager are attached before the presenter is asked for the
        // summary, so the views exist when it replies.
        payTypeAdapter = new EmptyStateAdapter();
        HashMap<Class, ItemDelegate> itemDelegateHashMap = new HashMap<>();
        // Only XSPayTypeEntity items have a delegate, so the list is expected to hold pay types.
        itemDelegateHashMap.put(XSPayTypeEntity.class, new PayTypeItem());
        payTypeAdapter.addItemDelegate(itemDelegateHashMap);
        WrapperLinerLayoutManager mLl = new WrapperLinerLayoutManager(this);
        mLl.applyOrientation(LinearLayoutManager.VERTICAL);
        payTypeList.setLayoutManager(mLl);
        payTypeList.setAdapter(payTypeAdapter);
        ((PayPresenter) mCoreHandler).showOrderSummary();
    }

    @Override
    public void onInitListener() {
        toolBar.setLeftClickListener(PayToolbarListener.create(this));
        // Only clicks on XSPayTypeEntity rows reach the presenter, with the adapter position as
        // the index; long clicks do nothing.
        payTypeAdapter.setItemClickListener(new ItemClickListener<Object>() {
            @Override
            public void onClick(View view, BaseViewHolder baseViewHolder, Object o, int i) {
                if (o instanceof XSPayTypeEntity) {
                    ((PayPresenter) mCoreHandler).selectPayType(i);
                }
            }

            @Override
            public void onLongClick(View view, BaseViewHolder baseViewHolder, Object o, int i) {

            }
        });
        // A tap on the pay area is handled by PayBackClickListener built around this activity.
        payLayout.setOnClickListener(PayBackClickListener.create(this));
    }

    @Override
    public void getData() {
        ((PayPresenter) mCoreHandler).loadPayTypes();
    }

    @Override
    public void showOrderInfo(String orderNumber, String orderPrice, String name) {
        // The price fills both the item price and the total, so both show the same text.
        orderNumberText.setText("订单号：" + orderNumber);
        priceText.setText(orderPrice);
        totalPriceText.setText(orderPrice);
        nameText.setText(name);
    }

    /**
     * Uses a raw List; its items replace the current contents, and the adapter draws only types
     * with a delegate.
     */
    @Override
    public void showPayTypes(List testLists) {
        payTypeAdapter.clear();
        payTypeAdapter.addAll(testLists);
    }

    @Override
    public void refreshPayType(int selectPos) {
        // Only the row at selectPos is redrawn, a range of one item.
        payTypeAdapter.notifyItemRangeChanged(selectPos, 1);
    }

    @Override
    public void startWxPay(final String presign) {
        // The presign string is handed to PayTitleMainAction on the main thread, since the
        // presenter can call this from another thread.
        UIThreadUtil.ensureRunOnMainThread(PayTitleMainAction.create(this, presign));
    }

    /**
     * 调起微信支付；没有可用的微信时提示不支持
     */
    void payWechat(String presign) {
        // When the check fails, the ssound_txt_no_support_wx string, formatted with no arguments,
        // is shown instead of starting WeChat.
        if (PayUtils2.isWxPaySupported(presign)) {
            PayHelper.payWechat(this, presign);
        } else {
            ToastUtils.showShort(ResourceUtils.formatString(R.string.ssound_txt_no_support_wx, new Object[0]));
        }
    }

    @Override
    public void startAliPay(final String payInfo) {
        // Same main-thread hop as startWxPay, using PayRemoveMainAction with the Alipay order
        // string.
        UIThreadUtil.ensureRunOnMainThread(PayRemoveMainAction.create(this, payInfo));
    }

    @Override
    public void showLoading(String msgInfo) {
        DialogUtilsV1.showLoadingDialog(this, msgInfo);
    }

    @Override
    public void hideLoading() {
        DialogUtilsV1.closeLoadingDialog();
    }

    @Override
    public void showToast(String msgInfo) {
        ToastUtils.showCenterToast(msgInfo);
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

    /**
     * Static, so it holds no reference to an activity instance. Messages must use what 1 with the
     * result Map as obj; status 9000 refreshes the user's VIP state through PayUtils2 instead of
     * posting an event, 6001 shows a "payment cancelled" warning, and any other status is logged
     * and shown as a failure.
     */
    static final Handler payResultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    @SuppressWarnings("unchecked")
                    ALIPayResultEntity payResult = new ALIPayResultEntity((Map) msg.obj);
                    String resultInfo = payResult.getResultStatus();
                    if (TextUtils.equals(resultInfo, "9000")) {
                        PayUtils2.refreshUserVip();
                    } else if (TextUtils.equals(resultInfo, "6001")) {
                        ToastUtils.showWarnToast("支付取消");
                    } else {
                        LogUtils.debug("支付宝 error code: " + resultInfo);
                        ToastUtils.showWarnToast("支付失败");
                    }
                    break;
            }
        }
    };
}
