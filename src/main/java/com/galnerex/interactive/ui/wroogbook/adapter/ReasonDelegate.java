/*
 * Binds one reason chip from a SelectState. item.selected picks both the background tint and the
 * text colour: accent with white text when selected, the f6f6f6 and 333333 colours otherwise. The
 * layout is fixed and no click handling is set here.
 */
package com.galnerex.interactive.ui.wroogbook.adapter;

import android.widget.TextView;

import com.example.ui.adapterv1.BaseListAdapter;
import com.example.ui.adapterv1.ItemDelegate;
import com.example.ui.util.ResourceUtils;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.wroogbook.model.SelectState;

import java.util.List;

public class ReasonDelegate implements ItemDelegate {
    @Override
    public void handlerWayForItem(Object item, BaseListAdapter.BaseViewHolder holder, int position) {
        bindReason((SelectState) item, holder, position);
    }

    @Override
    public int getItemType(List data, int position) {
        return R.layout.ssound_item_wroog_detail_reason;
    }

    public void bindReason(SelectState item, BaseListAdapter.BaseViewHolder holder, int position) {
        TextView textView = (TextView) holder.findView(R.id.tvReason);
        textView.setText(item.text);
        // Tint and text colour are both set on every bind, so a reused view never keeps a previous
        // item's selected look.
        ResourceUtils.setTintedBackground(textView,
                R.drawable.ssound_bg_shape_rectangle_full_ffffff_6,
                item.selected ? R.color.ssound_colorAccent : R.color.ssound_color_f6f6f6);
        textView.setTextColor(ResourceUtils.getColor(
                item.selected ? R.color.ssound_white : R.color.ssound_color_333333));
    }
}
