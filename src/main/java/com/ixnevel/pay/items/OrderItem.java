/*
 * Binds one order row in a list adapter. The adapter asks getItemType for the row layout, then
 * handlerWayForItem casts the row data to OrderEntity and bindOrder fills the views. A paid order
 * (status "1") shows the bottom bar. An unpaid one shows a pay button, and a tap on it goes to the
 * OrderPayListener given at construction.
 */
package com.ixnevel.pay.items;

import android.text.TextUtils;
import android.view.View;

import com.example.ui.adapterv1.BaseListAdapter.BaseViewHolder;
import com.example.ui.adapterv1.ItemDelegate;
import com.ixnevel.pay.R;
import com.ixnevel.pay.items.model.OrderEntity;
import com.ixnevel.pay.util.PayUtils2;

import java.util.List;

/**
 * 订单中心列表item
 *
 */

public class OrderItem implements ItemDelegate {


    /**
     * Receives pay taps; when it is null, a tap on the pay button does nothing.
     */
    OrderPayListener listener;

    public interface OrderPayListener {
        void onPay(String name,String orderNo,String price);
    }

    public OrderItem(OrderPayListener listener) {
        this.listener = listener;
    }

    /**
     * The layout id doubles as the view type and is the same for every position.
     */
    @Override
    public int getItemType(List mData, int position) {
        return R.layout.ssound_item_order_list;
    }

    @Override
    public void handlerWayForItem(Object data, BaseViewHolder holder, int position) {
        bindOrder((OrderEntity) data, holder, position);
    }

    public void bindOrder(final OrderEntity info, BaseViewHolder holder, final int position) {


        holder.setText2(R.id.tvOrderNumber, "订单号：" + info.orderNo);
        holder.setText2(R.id.tvOrderName, info.name);

        holder.setText2(R.id.tvOrderCreateTime, "订单日期：" + info.createTime);
        holder.setText2(R.id.tvOrderPrice, "¥" + PayUtils2.formatCentsString(info.price));
        holder.setText2(R.id.tvOrderPriceV1, "¥" + PayUtils2.formatCentsString(info.price));

        // Both views below get an explicit visibility on every bind because holders are reused;
        // e.g. a recycled paid row bound to an unpaid order must show the pay button again.
        boolean isOrderPaySuccess = TextUtils.equals(info.status, "1");
        holder.setText2(R.id.tvOrderStatus, isOrderPaySuccess ? "已完成" : "待支付");
        View goPay = holder.findView(R.id.tvGoPay);
        View llBottom = holder.findView(R.id.llBottom);

        goPay.setVisibility(isOrderPaySuccess ? View.GONE : View.VISIBLE);
        llBottom.setVisibility(isOrderPaySuccess ? View.VISIBLE : View.GONE);

        // The listener is replaced on each bind so the callback gets this row's order; price is
        // passed as the raw cents string, not the formatted text.
        goPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onPay(info.name,info.orderNo,info.price);
                }

            }
        });
    }



}
