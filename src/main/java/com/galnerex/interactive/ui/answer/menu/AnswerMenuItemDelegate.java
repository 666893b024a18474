/*
 * Binds one group row of the answer menu: a title, a spacer and a flow layout of numbered item
 * buttons fed by a new AnswerMenuAdapter2 on each bind.
 */
package com.galnerex.interactive.ui.answer.menu;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseListAdapter;
import com.example.ui.adapterv1.ItemDelegate;
import com.example.ui.util.DensityUtils;
import com.ixnevel.corelib.widget.flowlayout.FlowLayout;
import com.galnerex.interactive.R;

import java.util.List;

public class AnswerMenuItemDelegate implements ItemDelegate {

    @Override public void handlerWayForItem(Object o, BaseListAdapter.BaseViewHolder viewHolder, int position) {
        bindMenu((TaskListItem) o, viewHolder, position);
    }

    /**
     * The row's layout resource doubles as its view type, so every row of this delegate shares one
     * type whatever its position.
     */
    @Override public int getItemType(List dataSet, int position) {
        return R.layout.ssound_item_layout_answer_menu;
    }

    public void bindMenu(TaskListItem item, BaseListAdapter.BaseViewHolder viewHolder, int position) {
        View spaceView = viewHolder.findView(R.id.id_interactive_summary_space);
        // The spacer separates groups, so it is hidden for the first row only.
        spaceView.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        TextView titleTv = (TextView) viewHolder.findView(R.id.id_interactive_answer_menu_title_tv);
        boolean emptyTitle = TextUtils.isEmpty(item.title);
        if (emptyTitle) {
            // An empty title keeps the text view but shrinks it to 15 dp, converted to pixels with
            // the item view's context.
            titleTv.getLayoutParams().height = DensityUtils.dipToPx(viewHolder.getItemView().getContext(), 15.0F);
        } else {
            titleTv.setText(item.title);
        }
        FlowLayout flowLayout = (FlowLayout) viewHolder.findView(R.id.id_interactive_answer_menu_flow_layout);
        AnswerMenuAdapter2 adapter = new AnswerMenuAdapter2();
        // Only titled groups pass their row position to the adapter; untitled ones leave
        // selectedIndex at -1, and that value then reaches the click event.
        if (!emptyTitle) {
            adapter.setSelectedIndex(position);
        }
        adapter.setItems(item.items);
        flowLayout.setAdapter(adapter);
    }

}
