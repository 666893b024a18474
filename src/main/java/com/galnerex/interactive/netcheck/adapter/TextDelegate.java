/*
 * Shows any row object as text in the single TextView of its layout. String.valueOf means a null
 * item prints as "null" instead of throwing.
 */
package com.galnerex.interactive.netcheck.adapter;

import android.widget.TextView;

import com.example.ui.adapterv1.BaseListAdapter;
import com.example.ui.adapterv1.ItemDelegate;
import com.galnerex.interactive.R;

import java.util.List;

/**
 * Draws a plain String row (the header of the network help).
 */
public class TextDelegate implements ItemDelegate {

    @Override
    public void handlerWayForItem(Object o, BaseListAdapter.BaseViewHolder holder, int position) {
        ((TextView) holder.findView(R.id.id_net_help_text)).setText(String.valueOf(o));
    }

    @Override
    public int getItemType(List dataSet, int position) {
        return R.layout.ssound_item_net_help_text;
    }
}
