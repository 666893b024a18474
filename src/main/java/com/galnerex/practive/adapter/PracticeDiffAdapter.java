/*
 * A StateAdapter that replaces its rows with a DiffUtil diff, so only changed positions are
 * notified, and can show the no-network state or do a full refresh.
 */
package com.galnerex.practive.adapter;

import android.support.v7.util.DiffUtil;

import com.example.ui.adapterv1.StateAdapter;
import com.galnerex.practive.adapter.delegate.PeriodOption;

import java.util.List;

public class PracticeDiffAdapter extends StateAdapter{

    public PracticeDiffAdapter() {
        // The empty view and the first-loading state are switched off before the placeholders are
        // set up.
        isShowEmpty = false;
        mIsFirstLoading = false;
        initPlaceholders();
    }

    @Override
    public List getList() {
        return this.mTList;
    }

    public void setList(List list) {
        // calculateDiff runs synchronously against the current mTList, so the callbacks read the
        // old list. The field is only swapped afterwards, and the updates are dispatched against
        // the new list. Passing true lets the diff detect moved items.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            // old list size
            @Override
            public int getOldListSize() {
                return PracticeDiffAdapter.this.mTList.size();
            }

            // new list size
            @Override
            public int getNewListSize() {
                return list.size();
            }

            // same item
            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                // Items match only by reference, so an equal but newly created object counts as a
                // remove plus an insert.
                return mTList.get(oldItemPosition)==list.get(newItemPosition);
            }

            // same contents
            @Override
            public boolean areContentsTheSame(final int oldItemPosition, final int newItemPosition) {
                Object oldItem = mTList.get(oldItemPosition);
                Object newItem = list.get(newItemPosition);
                if (oldItem instanceof PeriodOption
                        && newItem instanceof PeriodOption) {
                    // Two PeriodOption items count as unchanged only when both have hideDivider
                    // set. Any other pair, for example both false, is reported as changed and
                    // rebound.
                    return ((PeriodOption) oldItem).hideDivider && ((PeriodOption) newItem).hideDivider;
                } else {
                    return oldItem.equals(newItem);
                }
            }
        },true);
        // The passed list is kept as it is rather than copied, so later diffs compare against that
        // same list object.
        mTList = list;
        diffResult.dispatchUpdatesTo(this);
    }

    /**
     * Shows the rows that a selection gave, through the same diff.
     */
    public void updateData(List<Object> list) {
        setList(list);
    }

    public void showNetworkError() {
        showNoNet();
    }

    public void refresh() {
        notifyDataSetChanged();
    }
}
