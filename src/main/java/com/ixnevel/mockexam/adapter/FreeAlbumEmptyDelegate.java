/*
 * Empty-state row for the free-album list: it points the base empty item at its own layout, lets
 * the base class bind, then widens the row.
 */
package com.ixnevel.mockexam.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.example.ui.adapterv1.BaseListAdapter;
import com.example.ui.adapterv1.empty.EmptyInfo;
import com.example.ui.adapterv1.empty.EmptyItem;
import com.ixnevel.corelib.utils.XSScreenUtils;
import com.ixnevel.mockexam.R;

import java.util.List;

public class FreeAlbumEmptyDelegate extends EmptyItem {

  /**
   * First value of the screen parameters, read once when the delegate is built.
   */
  private int width = XSScreenUtils.getScreenParams()[0];

  @Override
  public int getItemType(List list, int position) {
    // Assigned before delegating so that the base class reports this layout as the item type.
    layout = R.layout.ssound_adapter_empty_layout;
    return super.getItemType(list, position);
  }

  @Override
  public void handlerWayForItem(EmptyInfo emptyInfo, BaseListAdapter.BaseViewHolder holder, int position) {
    super.handlerWayForItem(emptyInfo, holder, position);
    View item = holder.getItemView();

    ViewGroup.LayoutParams params = item.getLayoutParams();
    // The row's existing params are reused, so only the width changes.
    params.width = width;
    item.setLayoutParams(params);
  }
}
