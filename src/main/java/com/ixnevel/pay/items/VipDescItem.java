/*
 * Binds the paid-membership agreement row of the purchase page. Tapping the agreement link opens
 * the payment agreement URL from AppConfig in WebViewActivity, using the context given at
 * construction. Tapping the check area toggles the check icon and tells the GoodsPresenter held in
 * AgreementEntity whether the buy button may be enabled.
 */
package com.ixnevel.pay.items;

import android.content.Context;
import android.view.View;

import com.example.ui.adapterv1.BaseListAdapter.BaseViewHolder;
import com.example.ui.adapterv1.ItemDelegate;
import com.ixnevel.corelib.ui.WebViewActivity;
import com.ixnevel.pay.R;
import com.ixnevel.pay.items.model.AgreementEntity;
import com.ixnevel.pay.ui.presenter.GoodsPresenter;
import com.galnerex.core.security.crypto.AppConfig;

import java.util.List;

/**
 * 购买页面  vip收费协议
 *
 */

public class VipDescItem implements ItemDelegate {

    /**
     * Used only to start the web page activity on tap.
     */
    Context context;

    public VipDescItem(Context mContext){
        context = mContext;
    }

    @Override
    public int getItemType(List mData, int position) {
        return R.layout.ssound_item_vip_desc;
    }

    @Override
    public void handlerWayForItem(Object data, BaseViewHolder holder, int position) {
        bindVipDesc((AgreementEntity) data, holder, position);
    }

    public void bindVipDesc(AgreementEntity list, BaseViewHolder holder, int position){
        //vip收费协议
        View tvPayment = holder.findView(R.id.tvPayment);
        tvPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebViewActivity.startActivity(context, AppConfig.getInstance().getPaymentUrl(), "用户付费协议");
            }
        });
        final View checkIcon = holder.findView(R.id.ivCheck);
        // Captured as final for the click listener, which notifies this presenter on every tap.
        final GoodsPresenter data = list.checkState;
        holder.findView(R.id.rlCheck).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checked state lives only in the icon's visibility: GONE means unchecked, so
                // a tap checks it and enables buying, and otherwise it unchecks and disables
                // buying.
                if(checkIcon.getVisibility() == View.GONE){
                    checkIcon.setVisibility(View.VISIBLE);
                    //是否可以点击 立即购买
                    data.setButtonEnabled(true);
                }else {
                    checkIcon.setVisibility(View.GONE);
                    //是否可以点击 立即购买
                    data.setButtonEnabled(false);
                }
            }
        });
    }
}
