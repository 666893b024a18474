/*
 * Extends the list adapter with two single-row placeholder states, a first-loading row and an
 * empty row, and hands data rows to per-class delegates. getItemCount, getItemType and
 * onBindViewHolder check the same flags in the same order: first loading, then empty, then data.
 * Adds switch the empty state off. While attached, the adapter observes its own notifications and
 * switches the empty state back on whenever the list ends up empty and an empty layout is set.
 */
package com.example.ui.adapterv1;

import android.support.v7.widget.RecyclerView;
import android.util.Pair;

import java.util.Map;
import java.util.List;

/**
 * Description: 异步情况下，加载类型，是否有空布局处理
 */

public class EmptyStateAdapter extends BaseListAdapter<Object> {

    /***添加额外的布局方式**/
    protected ItemDelegateManager mItemDataDelegates;
    /**
     * When true the adapter shows exactly one row, the empty layout, whatever the list holds.
     */
    protected boolean isShowEmpty;
    protected boolean mIsFirstLoading = false;
    private Pair<?, ? extends ItemDelegate> mEmptyPair;

    public EmptyStateAdapter() {
        mItemDataDelegates = new ItemDelegateManager();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (mIsFirstLoading) {
            bindFirstView(holder);
        } else if (isShowEmpty) {
            if (mEmptyPair == null) {
                throw new IllegalArgumentException("no  empty params");
            }
            Object first = mEmptyPair.first;
            ItemDelegate second = mEmptyPair.second;
            // The empty row is always bound as position 0, with the pair's first value as its
            // item.
            second.handlerWayForItem(first, holder, 0);
        } else {
            super.onBindViewHolder(holder, position);
        }

    }

    /**
     * Clears the flag on the first bind, so the next layout pass shows data or the empty row; an
     * override that skips this keeps showing the loading row.
     */
    protected void bindFirstView(BaseViewHolder holder) {
        mIsFirstLoading = false;
    }

    @Override
    protected void bindDataToView(BaseViewHolder holder, Object item, int position) {
        if (mItemDataDelegates == null) {
            throw new IllegalArgumentException("no handler way");
        }
        mItemDataDelegates.bindItem(item, holder, position);
    }

    @Override
    public void clear() {
        super.clear();
        // The list is empty after super.clear(), so this switches the empty state on when an empty
        // layout is set. Its row replaces the removed ones, so the count is read again.
        showEmpty();
        notifyDataSetChanged();
    }

    @Override
    public void add(Object item) {
        super.add(item);
        // Any observer call made during super.add leaves the flag alone once data exists, so the
        // empty row is hidden here.
        if (!isEmptyData()) {
            hideEmptyType();
        }
    }

    @Override
    public void add(Object item, int position) {
        super.add(item, position);
        if (!isEmptyData()) {
            hideEmptyType();
        }
    }

    @Override
    public void addAll(List items) {
        super.addAll(items);
        if (!isEmptyData()) {
            hideEmptyType();
        }
    }

    @Override
    public void addAll(List items, int receiver) {
        super.addAll(items, receiver);
        if (!isEmptyData()) {
            hideEmptyType();
        }
    }

    @Override
    public int getItemCount() {
        // Either placeholder state collapses the list to one row, e.g. 7 items while the empty
        // flag is set still count as 1.
        return shouldShowFirstLoading() || isShowEmpty ? 1 : super.getItemCount();
    }

    @Override
    protected int getItemType(int position) {
        int itemType = -1;
        if (shouldShowFirstLoading()) {
            itemType = FIRST_LOAD_LAYOUT;
        } else if (isShowEmpty && mEmptyPair != null) {
            itemType = mEmptyPair.second.getItemType(mTList, position);
        } else if (mItemDataDelegates != null) {
            itemType = mItemDataDelegates.getItemType(mTList, position);
        } else {
            throw new IllegalArgumentException("No layout item ");
        }
        return itemType;
    }

    private boolean shouldShowFirstLoading() {
        // A first layout id of 0 means none is set, so the loading row is skipped even while the
        // flag is true.
        return mIsFirstLoading && FIRST_LOAD_LAYOUT != 0;
    }

    private int FIRST_LOAD_LAYOUT = 0;

    public void setFirstLayout(int firstLayout) {
        FIRST_LOAD_LAYOUT = firstLayout;
    }

    /**
     * Only switches the empty state on, and only when an empty layout is set. Turning it off
     * happens in hideEmptyType after an add.
     */
    private void showEmpty() {
        // Without an empty layout the flag stays off, since binding the empty row with no pair
        // would throw.
        if (isEmptyData() && mEmptyPair != null) {
            isShowEmpty = true;
        }
    }

    public boolean isEmptyData() {
        return mTList == null || mTList.isEmpty();
    }

    private void hideEmptyType() {
        if (isShowEmpty) {
            isShowEmpty = false;
            // The empty row goes as the first data row comes, so the count is read again.
            notifyDataSetChanged();
        }
    }

    public int getSpanSize(int position, RecyclerView.LayoutManager manager) {
        return 1;
    }

    public void addItemDelegate(Map<Class, ItemDelegate> delegates) {
        mItemDataDelegates.setDelegates(delegates);
    }

    public void setEmptyLayout(Pair<?, ? extends ItemDelegate> pair) {
        // Setting the layout turns the empty state on at once, before any data arrives; the first
        // add that leaves data turns it off.
        isShowEmpty = true;
        mEmptyPair = pair;
    }

    /**
     * Re-runs showEmpty after each structural notification this adapter sends, so remove() on the
     * last item, for example, switches to the empty row. Range changes are not observed.
     */
    private RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            showEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            super.onItemRangeInserted(positionStart, itemCount);
            showEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            super.onItemRangeRemoved(positionStart, itemCount);
            showEmpty();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            super.onItemRangeMoved(fromPosition, toPosition, itemCount);
            showEmpty();
        }
    };

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The observer is registered only while attached, so mutations made before that do not
        // re-check the empty state, apart from clear, which calls showEmpty itself.
        registerAdapterDataObserver(observer);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        unregisterAdapterDataObserver(observer);
    }

    /**
     * Switches the empty state on whether or not the list holds data; the next add that leaves
     * data switches it off again.
     */
    public void showEmpty2() {
        isShowEmpty = true;
    }
}
