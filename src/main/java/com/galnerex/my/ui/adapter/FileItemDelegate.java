/*
 * Renders each String item as a folder row, putting the string into the tvName view of the
 * browse-file layout.
 */
package com.galnerex.my.ui.adapter;

import com.example.ui.adapterv1.BaseListAdapter;
import com.example.ui.adapterv1.ItemDelegate;
import com.galnerex.my.R;

import java.util.List;

public class FileItemDelegate implements ItemDelegate {

    @Override
    public void handlerWayForItem(Object t, BaseListAdapter.BaseViewHolder holder, int position) {
        // The cast means every item routed to this delegate must be a String.
        bindFileItem((String) t, holder, position);
    }

    @Override
    public int getItemType(List items, int position) {
        return R.layout.ssound_item_browse_file;
    }

    public void bindFileItem(String t, BaseListAdapter.BaseViewHolder holder, int position) {
        holder.setText2(R.id.tvName, t);
    }

}
