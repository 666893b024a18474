package com.galnerex.common.adapter.base;

import android.view.View;

/**
 * Row holder of the untyped list adapters (items handed over as Object).
 */
public class ListViewHolder extends CommonViewHolder {

    public ListViewHolder(View itemView) {
        super(itemView);
    }
}
