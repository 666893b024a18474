/*
 * Binds MyClassModel items into the my-class row layout, showing only the model's className in one
 * TextView. handlerWayForItem casts each item, so only MyClassModel objects may reach this
 * delegate.
 */
package com.galnerex.my.ui.adapter;

import android.widget.TextView;

import com.example.ui.adapterv1.BaseListAdapter;
import com.example.ui.adapterv1.ItemDelegate;
import com.galnerex.my.R;
import com.galnerex.my.ui.model.MyClassModel;

import java.util.List;

public class MyClassItemDelegate implements ItemDelegate {

    @Override
    public void handlerWayForItem(Object t, BaseListAdapter.BaseViewHolder holder, int position) {
        bindMyClass((MyClassModel) t, holder, position);
    }

    @Override
    public int getItemType(List items, int position) {
        // Returning the layout id makes it the view type for every item handled here.
        return R.layout.ssound_item_layout_my_class;
    }

    public void bindMyClass(MyClassModel model, BaseListAdapter.BaseViewHolder holder, int position) {
        TextView classText = (TextView) (holder.itemView.findViewById(R.id.id_my_class_name));
        classText.setText(model.className);
    }

}
