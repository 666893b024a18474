package com.galnerex.common.adapter.base;

import android.view.View;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseListAdapter;

/**
 * Row holder of the common adapters. It is the list adapter's BaseViewHolder (cached findView,
 * chained setters) plus getView and setText under their plain names.
 */
public class CommonViewHolder extends BaseListAdapter.BaseViewHolder {

    public CommonViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Same lookup as findView, typed as a plain View.
     */
    public View getView(int viewId) {
        return findView(viewId);
    }

    public CommonViewHolder setText(int viewId, CharSequence value) {
        TextView view = findView(viewId);
        view.setText(value);
        return this;
    }
}
