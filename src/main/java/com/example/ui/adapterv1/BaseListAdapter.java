/*
 * Keeps an in-memory list of items for a RecyclerView and follows each list change with the
 * matching item notification. Subclasses supply the view type, which onCreateViewHolder inflates
 * as a layout resource, and fill each row in bindDataToView. Click and long-click listeners are
 * attached while a row is bound. BaseViewHolder caches child view lookups on the row view and
 * offers chainable setters for text, images, colour and visibility.
 */
package com.example.ui.adapterv1;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends RecyclerView.Adapter<BaseListAdapter.BaseViewHolder> {

    protected List<T> mTList;
    /**
     * Row count of a single add, used both as the insert count and as the offset back from the new
     * end of the list.
     */
    private int ITEM_ADD = 1;
    protected ItemClickListener<T> itemClickListener;

    public BaseListAdapter() {
        mTList = new ArrayList<>();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is taken as a layout resource id, so getItemType must return a layout
        // resource.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, final int position) {
        // With no items nothing is bound, which keeps get(position) from throwing when
        // getItemCount reports rows the list does not hold.
        if (!mTList.isEmpty()) {
            final T item = mTList.get(position);
            bindDataToView(holder, item, position);
            // Listeners are attached only if one is set at bind time; rows already on screen pick
            // up a later listener only after they are bound again.
            if (itemClickListener != null) {
                holder.getItemView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The item and position are the ones captured at bind time, so after
                        // inserts or removals without a rebind the reported position can differ
                        // from the row's current one.
                        itemClickListener.onClick(v, holder, item, position);
                    }
                });
                holder.getItemView().setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        itemClickListener.onLongClick(v, holder, item, position);
                        return false;
                    }
                });
            }
        }
    }

    protected abstract void bindDataToView(BaseViewHolder holder, T item, int position);

    protected abstract int getItemType(int position);

    public void remove(int position) {
        mTList.remove(position);
        notifyItemRemoved(position);
    }

    public void clear() {
        final int size = mTList.size();
        // Removing the list from itself empties it; the size read first gives the removed range,
        // e.g. 5 items are announced as removed from positions 0 to 4.
        mTList.removeAll(mTList);
        notifyItemRangeRemoved(0, size);
    }

    public void add(T item) {
        mTList.add(item);
        // After the append the new item sits at size - 1, e.g. a third item is announced as
        // inserted at position 2.
        notifyItemRangeInserted(mTList.size() - ITEM_ADD, ITEM_ADD);
    }

    public void add(T item, int position) {
        mTList.add(position, item);
        notifyItemRangeInserted(position, ITEM_ADD);
    }

    public void addAll(List<T> items) {
        int oldSize = mTList.size();
        mTList.addAll(items);
        // The old size is where the new block starts: 4 existing items plus 3 new ones are
        // announced as positions 4 to 6.
        notifyItemRangeInserted(oldSize, items.size());
    }

    public void addAll(List<T> items, int receiver) {
        int oldSize = mTList.size();
        mTList.addAll(receiver, items);
        notifyItemRangeInserted(receiver, items.size());
    }

    /**
     * Returns the backing list itself, so changes made through it send no notifications to the
     * RecyclerView.
     */
    public List getList() {
        return mTList;
    }

    public T getItem(int position) {
        return mTList.get(position);
    }

    @Override
    public int getItemCount() {
        return  mTList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return getItemType(position);
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    public void setItemClickListener(ItemClickListener<T> clickListener) {
        this.itemClickListener = clickListener;
    }

    public interface ItemClickListener<T> {
        void onClick(View v, BaseViewHolder holder, T id, int position);

        void onLongClick(View v, BaseViewHolder holder, T id, int position);
    }


    public static class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        public View getItemView() {
            return this.itemView;
        }

        /**
         * Lookups are cached in a SparseArray kept as the row view's tag, so that tag must not
         * hold anything else or the cast fails. An id that is not found is stored as null and is
         * looked up again on each call.
         */
        public <T extends View> T findView(int res) {
            @SuppressWarnings("unchecked")
            SparseArray<View> mViews = (SparseArray<View>) itemView.getTag();
            if (mViews == null) {
                mViews = new SparseArray();
                this.itemView.setTag(mViews);
            }

            @SuppressWarnings("unchecked")
            T t = (T) mViews.get(res);
            if (t == null) {
                t = (T) itemView.findViewById(res);
                mViews.put(res, t);
            }
            return t;
        }

        /** Same as findView. */
        public <T extends View> T getView(int res) {
            return findView(res);
        }

        /** Same as findView. */
        public <T extends View> T fv(int res) {
            return findView(res);
        }

        /**
         * Each setter returns the holder for chaining; an id that belongs to a different view
         * class throws ClassCastException at the assignment.
         */
        public BaseViewHolder setText2(int viewId, CharSequence value) {
            TextView view = findView(viewId);
            view.setText(value);

            return this;
        }

        public BaseViewHolder setImageResource2(int viewId, int imageResId) {
            ImageView view = findView(viewId);
            view.setImageResource(imageResId);

            return this;
        }

        public BaseViewHolder setTextColor2(int viewId, int textColor) {
            TextView view = findView(viewId);
            view.setTextColor(textColor);
            return this;
        }

        public BaseViewHolder setVisibility2(int res, boolean visible) {
            View view = findView(res);
            // False uses GONE, so the hidden view also gives up its space in the layout.
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
            return this;
        }
    }
}
