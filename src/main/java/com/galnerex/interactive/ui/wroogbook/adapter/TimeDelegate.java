/*
 * Binds a time row: the Choice item's text goes into tvTime, with one layout for every position.
 */
package com.galnerex.interactive.ui.wroogbook.adapter;

import android.widget.TextView;

import com.example.ui.adapterv1.BaseListAdapter;
import com.example.ui.adapterv1.ItemDelegate;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.wroogbook.model.Choice;

import java.util.List;

public class TimeDelegate implements ItemDelegate {

    @Override
    public void handlerWayForItem(Object item, BaseListAdapter.BaseViewHolder holder, int position) {
        // The cast throws ClassCastException for any item that is not a Choice.
        bindTime((Choice) item, holder, position);
    }

    @Override
    public int getItemType(List data, int position) {
        return R.layout.ssound_item_wroog_book_time;
    }

    public void bindTime(Choice item,BaseListAdapter.BaseViewHolder holder, int position) {
        TextView tvTime = (TextView) holder.findView(R.id.tvTime);
        tvTime.setText(item.text);
    }


}
