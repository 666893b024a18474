/*
 * Connects address entities to the item layout. convert switches on the item type, but its only
 * case is a default that returns, so rows keep the raw inflated layout.
 */
package com.ixnevel.mockexam.adapter;

import android.content.Context;

import com.example.ui.adapter.CommonAdapter;
import com.ixnevel.mockexam.R;
import com.ixnevel.corelib.core.network.service.mockexam.entity.address.MockExamAddressEntity;
import com.galnerex.common.adapter.base.CommonViewHolder;

import java.util.List;

public class MockExamItemAdapter extends CommonAdapter<MockExamAddressEntity> {

  public MockExamItemAdapter(Context context, List<MockExamAddressEntity> listData) {
    super(context, R.layout.ssound_item_mock_exam_item, listData);
  }

  @Override
  protected void convert(CommonViewHolder holder, MockExamAddressEntity item) {
    switch (item.getItemType()) {
      default:
        return;
    }
  }
}
