/*
 * Binds one kind of item into a row holder and reports the view type for a position.
 */
package com.example.ui.adapterv1;

import java.util.List;

public interface ItemDelegate<T> {

    void handlerWayForItem(T item, BaseListAdapter.BaseViewHolder holder, int position);

    int getItemType(List<Object> mTypes, int position);
}
