/*
 * Binds a section header row: the item's title text and a background filled with the color
 * resource stored in the item.
 */
package com.galnerex.practive.adapter.delegate;

import android.widget.TextView;

import com.example.ui.adapterv1.BaseListAdapter.BaseViewHolder;
import com.example.ui.adapterv1.ItemDelegate;
import com.example.ui.util.ResourceUtils;
import com.galnerex.practive.R;

import java.util.List;

public class TitleDelegate implements ItemDelegate {

    @Override
    public int getItemType(List list, int i) {
        return R.layout.ssound_item_practice_title;
    }

    @Override
    public void handlerWayForItem(Object p, BaseViewHolder b, int position) {
        bindTitle((TitleItem) p, b, position);
    }


    public void bindTitle(TitleItem title, BaseViewHolder baseViewHolder, int position) {
        baseViewHolder.<TextView>findView(R.id.sectionTv).setText(title.title);
        // title.color is a color resource id that is resolved here, not a packed ARGB value.
        baseViewHolder.findView(R.id.sectionLl).setBackgroundColor(ResourceUtils.getColor(title.color));

    }
}
