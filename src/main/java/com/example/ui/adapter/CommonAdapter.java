package com.example.ui.adapter;

import com.galnerex.widget.recycler.adapter.BaseRecyclerAdapter;
import android.content.Context;
import android.view.View;

import com.galnerex.common.adapter.base.CommonViewHolder;

import java.util.List;

/**
 * List adapter of one row layout whose rows bind through a CommonViewHolder (see
 * {@link BaseRecyclerAdapter} for paging and the empty state).
 */
public abstract class CommonAdapter<T> extends BaseRecyclerAdapter<T, CommonViewHolder> {

    public CommonAdapter(Context context, int layoutResId, List<T> data) {
        super(context, layoutResId, data);
    }

    @Override
    protected CommonViewHolder createHolder(View itemView) {
        return new CommonViewHolder(itemView);
    }
}
