/*
 * Binds one NetCheckHelpItem into the help row layout, filling the two image views from its
 * drawable resource ids and the two text views from its title and content. Each call sets all four
 * views, so a reused row keeps nothing from the item it showed before.
 */
package com.galnerex.interactive.netcheck.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseListAdapter;
import com.example.ui.adapterv1.ItemDelegate;
import com.galnerex.interactive.R;
import com.galnerex.interactive.netcheck.entity.NetCheckHelpItem;

import java.util.List;

/**
 * Draws a network help row: icon, situation, what to do and the picture.
 */
public class NetHelpDelegate implements ItemDelegate {

    @Override
    public void handlerWayForItem(Object o, BaseListAdapter.BaseViewHolder holder, int position) {
        // Any object of another class fails this cast.
        NetCheckHelpItem item = (NetCheckHelpItem) o;
        ((ImageView) holder.findView(R.id.id_net_help_item_icon)).setImageResource(item.iconRes);
        ((TextView) holder.findView(R.id.id_net_help_item_title)).setText(item.title);
        ((TextView) holder.findView(R.id.id_net_help_item_content)).setText(item.content);
        ((ImageView) holder.findView(R.id.id_net_help_item_picture)).setImageResource(item.pictureRes);
    }

    @Override
    public int getItemType(List dataSet, int position) {
        return R.layout.ssound_item_net_help;
    }
}
