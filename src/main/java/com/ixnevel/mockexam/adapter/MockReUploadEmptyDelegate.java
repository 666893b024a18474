/*
 * Empty-state row for the re-upload list: it returns its own layout, lets the base empty item
 * bind, then sets the title text from the empty info's textRes.
 */
package com.ixnevel.mockexam.adapter;

import android.widget.TextView;

import com.example.ui.adapterv1.BaseListAdapter;
import com.example.ui.adapterv1.empty.EmptyInfo;
import com.example.ui.adapterv1.empty.EmptyItem;
import com.ixnevel.mockexam.R;

import java.util.List;

public class MockReUploadEmptyDelegate extends EmptyItem {

  @Override
  public int getItemType(List list, int position) {
    // Returned directly, whereas the free-album empty row assigns the base layout field instead.
    return R.layout.ssound_item_mock_reupload_adapter_empty_layout;
  }

  @Override
  public void handlerWayForItem(EmptyInfo emptyInfo, BaseListAdapter.BaseViewHolder viewHolder, int position) {
    super.handlerWayForItem(emptyInfo, viewHolder, position);
    TextView idTv = (TextView) viewHolder.findView(R.id.id_empty_title);
    idTv.setText(emptyInfo.textRes);
  }
}
