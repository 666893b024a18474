/*
 * Empty-state row for the task list. It supplies its own layout and, after the base EmptyItem
 * binding, writes the EmptyInfo's text resource into the title view.
 */
package com.galnerex.task.ui.adapter.item;

import android.view.View;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseListAdapter.BaseViewHolder;
import com.example.ui.adapterv1.empty.EmptyInfo;
import com.example.ui.adapterv1.empty.EmptyItem;
import com.ixnevel.corelib.utils.XSScreenUtils;
import com.galnerex.task.R;

import java.util.List;

public class TaskEmptyRenderer extends EmptyItem {
    private final int itemWidth = (int) (XSScreenUtils.getScreenParams()[0] * 0.85);

    @Override
    public int getItemType(List list, int position) {
        return R.layout.ssound_item_task_adapter_empty_layout;
    }

    @Override
    public void handlerWayForItem(EmptyInfo object, BaseViewHolder holder, int position) {
        // The base binding runs first, so the title set below overrides whatever it wrote.
        super.handlerWayForItem(object, holder, position);
        View itemView = holder.getItemView();
        TextView textView = (TextView) holder.findView(R.id.id_empty_title);
        // textRes is a string resource id, so this uses the setText(int) overload.
        textView.setText(object.textRes);
    }


}
