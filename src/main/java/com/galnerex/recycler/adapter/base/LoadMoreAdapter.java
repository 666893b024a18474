package com.galnerex.recycler.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.galnerex.widget.recycler.adapter.BaseRecyclerAdapter;

import java.util.List;

/**
 * A list adapter that loads page after page; the paging part of BaseRecyclerAdapter under the
 * name the activities use.
 */
public abstract class LoadMoreAdapter<T, VH extends RecyclerView.ViewHolder> extends BaseRecyclerAdapter<T, VH> {

    public LoadMoreAdapter(Context context, int layoutResId, List<T> data) {
        super(context, layoutResId, data);
    }

    /**
     * The same listener as BaseRecyclerAdapter.LoadMoreListener.
     */
    public interface OnLoadMoreListener extends BaseRecyclerAdapter.LoadMoreListener {
    }
}
