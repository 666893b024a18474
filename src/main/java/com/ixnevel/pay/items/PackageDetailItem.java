/*
 * Binds one package row in a list adapter. The row data is cast to XSGoodsDetailEntity, and
 * bindPackage shows the name, a per-day price, a struck-through original price, the current price,
 * a hot badge and a highlight when selected.
 */
package com.ixnevel.pay.items;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseListAdapter.BaseViewHolder;
import com.example.ui.adapterv1.ItemDelegate;
import com.example.ui.util.ResourceUtils;
import com.ixnevel.corelib.core.network.service.pay.entity.XSGoodsDetailEntity;
import com.ixnevel.pay.R;
import com.ixnevel.pay.util.PayUtils2;

import java.util.List;

/**
 * 套餐详情列表item
 *
 */

public class PackageDetailItem implements ItemDelegate {
    @Override
    public int getItemType(List mData, int position) {
        return R.layout.ssound_item_package_detail;
    }

    @Override
    public void handlerWayForItem(Object data, BaseViewHolder holder, int position) {
        bindPackage((XSGoodsDetailEntity) data, holder, position);
    }

    public void bindPackage(XSGoodsDetailEntity info, BaseViewHolder holder, int position) {
        holder.setText2(R.id.tvName, info.getName());
        // The description field is read as a cents value: 350 gives "3.50", while 0 or -1 give an
        // empty string and so an empty description.
        String price = PayUtils2.formatCentsString(info.getDes());
        holder.setText2(R.id.tvDesc, TextUtils.isEmpty(price) ? "" : "(¥" + price + "/天)");
        TextView tvOriginalPrice = (TextView) holder.findView(R.id.tvOriginalPrice);
        // OR-ing in the flag keeps the other paint flags and does no harm when the view is reused.
        tvOriginalPrice.getPaint().setFlags(tvOriginalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        tvOriginalPrice.setText("¥" + PayUtils2.formatCents(info.getOriginal_price()));
        holder.setText2(R.id.tvPrice, "¥" + PayUtils2.formatCents(info.getPrice()));
        // The row counts as hot only when the field equals "1"; null or any other value hides the
        // badge.
        boolean isHot = TextUtils.equals("1", info.getHot());
        holder.findView(R.id.tvHot).setVisibility(isHot ? View.VISIBLE : View.GONE);
        // A null background on unselected rows clears any highlight a reused view may still carry.
        holder.findView(R.id.llItemParent).setBackgroundDrawable(
                info.isSelect() ? ResourceUtils.getDrawable(R.drawable.ssound_bg_shape_rectangle_multiple_colorprimay_coloraccent30_6) : null);
    }
}
