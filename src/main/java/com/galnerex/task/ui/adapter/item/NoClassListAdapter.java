/*
 * Adapter for the case where the user has no class. Construction turns on the empty-state flag.
 * resetToNoClass replaces every item with a single NoClassItem, and NoClassRenderer draws that
 * item with a button that opens the add-class screen through AppRouter.
 */
package com.galnerex.task.ui.adapter.item;

import android.widget.TextView;

import com.example.ui.adapterv1.BaseListAdapter.BaseViewHolder;
import com.example.ui.adapterv1.EmptyStateAdapter;
import com.example.ui.adapterv1.ItemDelegate;
import com.ixnevel.corelib.utils.XSScreenUtils;
import com.galnerex.common.AppRouter;
import com.galnerex.task.R;

import java.util.List;

public class NoClassListAdapter extends EmptyStateAdapter {

    public NoClassListAdapter() {
        showEmpty2();

    }

    @Override
    public void showEmpty2() {
        // This override only sets the flag; it does not touch the item list.
        isShowEmpty = true;
    }

    public void resetToNoClass() {
        // The list is cleared before the add, so exactly one placeholder remains however often
        // this is called.
        mTList.clear();
        NoClassItem item = new NoClassItem();
        add(item);
    }

    /**
     * NoClassItem carries no data; its type alone selects the no-class row.
     */
    public static class NoClassItem {
    }

    public static class NoClassRenderer implements ItemDelegate {
        private final int itemWidth = (int) (XSScreenUtils.getScreenParams()[0] * 0.85);


        @Override
        public void handlerWayForItem(Object object, BaseViewHolder holder, int position) {
            NoClassItem item = (NoClassItem) object;
            bindItem(item, holder, position);
        }

        @Override
        public int getItemType(List list, int position) {
            return R.layout.ssound_item_task_noclass_layout;
        }

        public void bindItem(NoClassItem item, BaseViewHolder holder, int position) {
            TextView textView = (TextView) holder.findView(R.id.tv_addclass);
            // The listener is set on every bind and replaces the one left by a recycled row.
            textView.setOnClickListener(view -> AppRouter.getInstance().openAddClass());
        }
    }
}
