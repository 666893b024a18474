package com.galnerex.widget.recycler.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the list adapters that hold their rows as a list, report row taps and ask for the next
 * page when the last row is shown.
 */
public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected List<T> mData;
    private OnItemClickListener onItemClickListener;
    private LoadMoreListener loadMoreListener;

    public BaseRecyclerAdapter(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
    }

    public List<T> getData() {
        return mData;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void setOnRecyclerViewItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnLoadMoreListener(LoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    /**
     * Binds the row through convert, wires the tap, and asks for more when the last row shows.
     */
    @Override
    public void onBindViewHolder(final VH holder, int position) {
        convert(holder, mData.get(position));
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(v -> {
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(v, adapterPosition);
                }
            });
        }
        if (loadMoreListener != null && position == mData.size() - 1) {
            loadMoreListener.onLoadMoreRequested();
        }
    }

    protected abstract void convert(VH holder, T item);

    /**
     * A tap on a row.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Asked for the next page when the last row shows.
     */
    public interface LoadMoreListener {
        void onLoadMoreRequested();
    }
}
