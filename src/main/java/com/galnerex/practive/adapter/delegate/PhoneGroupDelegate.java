/*
 * Binds a group of phonetic symbols as a titled block holding its own nested grid. Each bind
 * builds a new EmptyStateAdapter that maps SymbolItem to PhoneDelegate. It lays the grid out four
 * columns wide, loads the group's items and attaches the adapter to the row's inner RecyclerView,
 * so nothing from a previously bound group is reused.
 */
package com.galnerex.practive.adapter.delegate;

import android.support.v7.widget.RecyclerView;

import com.example.ui.adapterv1.BaseListAdapter.BaseViewHolder;
import com.example.ui.adapterv1.EmptyStateAdapter;
import com.example.ui.adapterv1.ItemDelegate;
import com.example.ui.adapterv1.layout.WrapperGridLayoutManager;
import com.galnerex.interactive.ui.evaldetail.SymbolItem;
import com.galnerex.practive.R;
import com.galnerex.practive.adapter.VowelGroup;

import java.util.HashMap;
import java.util.List;

public class PhoneGroupDelegate implements ItemDelegate {

    @Override
    public int getItemType(List list, int i) {
        return R.layout.ssound_item_phone_practice_1;
    }

    @Override
    public void handlerWayForItem(Object p, BaseViewHolder b, int position) {
        bindItem((VowelGroup) p, b, position);
    }


    public void bindItem(final VowelGroup group, BaseViewHolder baseViewHolder, int position) {
        baseViewHolder.setText2(R.id.tvTitle, group.name);
        RecyclerView recyclerView = baseViewHolder.findView(R.id.rvPhone2);
        final EmptyStateAdapter adapter = new EmptyStateAdapter();
        HashMap<Class, ItemDelegate> map = new HashMap<>();
        map.put(SymbolItem.class, new PhoneDelegate());
        adapter.addItemDelegate(map);
        recyclerView.setLayoutManager(new WrapperGridLayoutManager(recyclerView.getContext(), 4));
        // Items are added before setAdapter, so the grid is attached with its data already loaded.
        adapter.addAll(group.items);
        recyclerView.setAdapter(adapter);

    }

}
