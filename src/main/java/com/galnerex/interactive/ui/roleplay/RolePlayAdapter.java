/*
 * List adapter that turns on the base class's empty-state display and derives row types from the
 * items themselves. For a RolePlayEntity the view type is the entity's index; when a holder is
 * created that type is read as a list position, and the entity found there has its index mapped
 * through the delegate set to the actual view type.
 */
package com.galnerex.interactive.ui.roleplay;

import android.view.ViewGroup;

import com.example.ui.adapterv1.BaseListAdapter;
import com.example.ui.adapterv1.EmptyStateAdapter;

public class RolePlayAdapter extends EmptyStateAdapter {

    public RolePlayAdapter() {
        isShowEmpty = true;
    }

    @Override
    public BaseListAdapter.BaseViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        // viewType here is the value returned by getItemViewType, so for entities it is an index,
        // used as a position in mTList.
        Object o = mTList.get(viewType);
        if (o instanceof RolePlayEntity) {
            RolePlayEntity result = (RolePlayEntity) o;
            int index = result.index;
            int itemViewType = mItemDataDelegates.getItemViewType(mTList, index);
            return super.onCreateViewHolder(parent, itemViewType);

        } else {

            return super.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public int getItemViewType(int position) {

        Object o = mTList.get(position);
        if (o instanceof RolePlayEntity) {
            RolePlayEntity result = (RolePlayEntity) o;
            return result.index;

        } else {

            // Elements that are not RolePlayEntity keep the base class's typing.
            return super.getItemViewType(position);
        }
    }

}
