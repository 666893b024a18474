/*
 * Ties a list of area entities to the area item layout; convert is empty, so rows show the
 * inflated layout unchanged and no entity field reaches the screen.
 */
package com.ixnevel.mockexam.adapter;

import android.content.Context;

import com.example.ui.adapter.CommonAdapter;
import com.ixnevel.mockexam.R;
import com.ixnevel.corelib.core.network.service.mockexam.entity.address.MockExamAreaEntity;
import com.galnerex.common.adapter.base.CommonViewHolder;

import java.util.List;

public class MockExamAreaAdapter extends CommonAdapter<MockExamAreaEntity> {

  public MockExamAreaAdapter(Context context, List<MockExamAreaEntity> listData) {
    super(context, R.layout.ssound_item_mock_exam_area, listData);
  }

  @Override
  protected void convert(CommonViewHolder holder, MockExamAreaEntity mockExamAreaEntity) {

  }
}
