/*
 * Adapter delegate for a time-label header row: the adapter gets this row's layout from
 * getItemType, then handlerWayForItem casts the data and puts its label text into the layout's
 * single text view.
 */
package com.galnerex.task.ui.adapter.items;

import com.example.ui.adapterv1.BaseListAdapter;
import com.example.ui.adapterv1.ItemDelegate;
import com.galnerex.task.R;

import java.util.List;

public class TaskTimeLabelItem implements ItemDelegate {
    @Override
    public void handlerWayForItem(Object data, BaseListAdapter.BaseViewHolder holder,
                                  int position) {
        // The adapter must route only TaskTimeLabel data here, or this cast throws
        // ClassCastException.
        bindTimeLabel((TaskTimeLabel) data, holder, position);
    }

    @Override
    public int getItemType(List dataList, int position) {
        return R.layout.ssound_item_task_time_label_layout;
    }

    public void bindTimeLabel(TaskTimeLabel timeLabelEntity, BaseListAdapter.BaseViewHolder
            holder, int position) {
        // The label field is read directly and passed to setText2 unchanged.
        holder.setText2(R.id.id_task_not_started_time_label, timeLabelEntity.label);
    }
}
