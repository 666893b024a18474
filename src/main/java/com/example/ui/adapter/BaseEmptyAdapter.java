package com.example.ui.adapter;

import com.galnerex.widget.recycler.adapter.BaseRecyclerAdapter;
import android.content.Context;
import android.view.View;

import com.galnerex.common.adapter.base.ViewHolder;

import java.util.List;

/**
 * List adapter of one row layout, bound through a ViewHolder, that shows its own empty view (set in
 * setEmptyDataView) while it has no rows (see {@link BaseRecyclerAdapter}).
 */
public abstract class BaseEmptyAdapter<T> extends BaseRecyclerAdapter<T, ViewHolder> {

    public BaseEmptyAdapter(Context context, int layoutResId, List<T> data) {
        super(context, layoutResId, data);
    }

    @Override
    protected ViewHolder createHolder(View itemView) {
        return new ViewHolder(itemView);
    }
}
