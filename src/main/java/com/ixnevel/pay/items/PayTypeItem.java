/*
 * Binds one payment method row. A pay_platform of "1" gets the WeChat label and icon and "2" gets
 * the Alipay ones, and a check mark tinted with the primary color shows only on the selected row.
 */
package com.ixnevel.pay.items;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseListAdapter.BaseViewHolder;
import com.example.ui.adapterv1.ItemDelegate;
import com.example.ui.util.ResourceUtils;
import com.ixnevel.corelib.core.network.service.pay.entity.XSPayTypeEntity;
import com.ixnevel.pay.R;

import java.util.List;

/**
 * 支付方式item
 *
 */

public class PayTypeItem implements ItemDelegate {
    @Override
    public int getItemType(List mData, int position) {
        return R.layout.ssound_item_pay_type;
    }

    @Override
    public void handlerWayForItem(Object data, BaseViewHolder holder, int position) {
        bindPayType((XSPayTypeEntity) data, holder, position);
    }

    public void bindPayType(XSPayTypeEntity info, BaseViewHolder holder, int position) {
        ImageView ivPayType = (ImageView) holder.findView(R.id.ivPayType);
        ImageView ivPayTypeCheck = (ImageView)holder.findView(R.id.ivPayTypeCheck);
        TextView tvPayType = (TextView) holder.findView(R.id.tvPayType);
        // Any other value sets neither label nor icon, so the row keeps what its view already
        // holds.
        switch (info.getPay_platform()){
            case "1":
                tvPayType.setText("微信支付");
                ivPayType.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.ssound_ic_pay_type_wx));
                break;
            case "2":
                tvPayType.setText("支付宝支付");
                ivPayType.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.ssound_ic_pay_type_zfb));
                break;
        }
        // Tints the drawable the check view already holds; this runs on each bind whether or not
        // the row is selected.
        ResourceUtils.tintDrawable(ivPayTypeCheck.getBackground(),R.color.ssound_colorPrimary);
        ivPayTypeCheck.setVisibility(info.isSelect()? View.VISIBLE:View.GONE);
    }
}
