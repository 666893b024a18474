/*
 * Renders the placeholder row for a NoClassModel item; tapping its add-class text opens the
 * add-class screen through AppRouter.
 */
package com.galnerex.my.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseListAdapter;
import com.example.ui.adapterv1.ItemDelegate;
import com.galnerex.common.AppRouter;
import com.galnerex.my.R;
import com.galnerex.my.ui.model.NoClassModel;

import java.util.List;

public class NoClassItemDelegate implements ItemDelegate {

    @Override
    public void handlerWayForItem(Object t, BaseListAdapter.BaseViewHolder holder, int position) {
        bindNoClass((NoClassModel) t, holder, position);
    }

    @Override
    public int getItemType(List items, int position) {
        // The layout id serves as this row's view type.
        return R.layout.ssound_item_layout_no_class;
    }

    public void bindNoClass(NoClassModel model, BaseListAdapter.BaseViewHolder holder, int position) {
        TextView classText = (TextView) (holder.itemView.findViewById(R.id.tv_addclass));
        // A fresh listener is set on every bind; setOnClickListener replaces any earlier one, so a
        // recycled row keeps a single listener.
        classText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppRouter.getInstance().openAddClass();
            }
        });
    }

}
