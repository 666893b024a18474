/*
 * Routes each item to the delegate registered for its exact runtime class, both for binding and
 * for choosing the view type.
 */
package com.example.ui.adapterv1;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ItemDelegateManager {
    private static final String TAG = ItemDelegateManager.class.getSimpleName();

    private Map<Class, ItemDelegate> delegates;

    public ItemDelegateManager() {
        delegates = new HashMap<>();
    }

    public void setDelegates(Map<Class, ItemDelegate> delegates) {
        // Keeps the caller's map itself, replacing the empty one made by the constructor.
        this.delegates = delegates;
    }

    public void bindItem(Object item, BaseListAdapter.BaseViewHolder holder, int position) {
        // Lookup is by exact class, so an item whose class is a subclass of a registered class
        // finds no delegate and throws.
        ItemDelegate delegate = delegates.get(item.getClass());
        if (delegate == null) {
            throw new IllegalArgumentException("no handler ItemDataDelegates");
        }
        delegate.handlerWayForItem(item, holder, position);
    }

    /** Same as getItemType. */
    public int getItemViewType(List<Object> datas, int position) {
        return getItemType(datas, position);
    }

    public int getItemType(List datas, int position) {
        Object o = datas.get(position);
        ItemDelegate delegate = delegates.get(o.getClass());
        if(delegate == null) {
            throw new IllegalArgumentException("itemDataDelegates.getItemType error");
        }
        // The delegate receives the whole list and picks the type itself.
        return delegate.getItemType(datas, position);
    }
}
