/*
 * Adapter delegate for one not-started task row: getItemType gives the adapter this row's layout,
 * and handlerWayForItem casts the row object and writes the task title and end time into that
 * layout's two text views.
 */
package com.galnerex.task.ui.adapter.items;

import com.example.ui.adapterv1.BaseListAdapter;
import com.example.ui.adapterv1.ItemDelegate;
import com.galnerex.task.R;

import java.util.List;

public class TaskNotStartedItem implements ItemDelegate {
    @Override
    public void handlerWayForItem(Object data, BaseListAdapter.BaseViewHolder holder,
                                  int position) {
        // data must be a TaskNotStartedData, or the cast throws ClassCastException.
        bindNotStarted((TaskNotStartedData) data, holder, position);
    }

    @Override
    public int getItemType(List dataList, int position) {
        // The layout id serves as the view type, so it is the same for every position and list.
        return R.layout.ssound_item_task_not_started_layout;
    }

    public void bindNotStarted(TaskNotStartedData notStartedEntity, BaseListAdapter
            .BaseViewHolder holder, int position) {
        holder.setText2(R.id.id_task_not_started_tv, notStartedEntity.getTitle());
        holder.setText2(R.id.id_task_end_time_tv, notStartedEntity.getEndTime());
    }
}
