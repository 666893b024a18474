/*
 * Binds ClassDetailModel items into the class-detail row layout, writing the model's title and
 * content into two TextViews. The adapter calls handlerWayForItem, which casts the item and hands
 * it to bindClassDetail.
 */
package com.galnerex.my.ui.adapter;

import android.widget.TextView;

import com.example.ui.adapterv1.BaseListAdapter;
import com.example.ui.adapterv1.ItemDelegate;
import com.galnerex.my.R;
import com.galnerex.my.ui.model.ClassDetailModel;

import java.util.List;

public class ClassDetailItemDelegate implements ItemDelegate {

    @Override
    public void handlerWayForItem(Object t, BaseListAdapter.BaseViewHolder holder, int position) {
        bindClassDetail((ClassDetailModel) t, holder, position);
    }

    /**
     * The layout resource id doubles as the view type, so every position served by this delegate
     * shares one type.
     */
    @Override
    public int getItemType(List items, int position) {
        return R.layout.ssound_item_layout_my_class_detail;
    }

    public void bindClassDetail(ClassDetailModel model, BaseListAdapter.BaseViewHolder holder, int position) {
        TextView classText = (TextView) (holder.itemView.findViewById(R.id.id_my_class_item));
        TextView textView = (TextView) (holder.itemView.findViewById(R.id.id_my_class_text));
        classText.setText(model.title);
        textView.setText(model.content);
    }

}
