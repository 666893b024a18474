package com.galnerex.common.adapter.base;

import android.view.View;

/**
 * Row holder of the adapters that show an empty state when they hold no data.
 */
public class ViewHolder extends CommonViewHolder {

    public ViewHolder(View itemView) {
        super(itemView);
    }
}
