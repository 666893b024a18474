package com.example.ui.adapter;

import com.galnerex.widget.recycler.adapter.BaseRecyclerAdapter;
import android.content.Context;
import android.view.View;

import com.galnerex.common.adapter.base.ListViewHolder;

import java.util.List;

/**
 * List adapter of one row layout over rows of any type, bound through a ListViewHolder (see
 * {@link BaseRecyclerAdapter}).
 */
public abstract class CommonListAdapter extends BaseRecyclerAdapter<Object, ListViewHolder> {

    @SuppressWarnings("unchecked")
    public CommonListAdapter(Context context, int layoutResId, List<?> data) {
        super(context, layoutResId, (List<Object>) data);
    }

    @Override
    protected ListViewHolder createHolder(View itemView) {
        return new ListViewHolder(itemView);
    }
}
