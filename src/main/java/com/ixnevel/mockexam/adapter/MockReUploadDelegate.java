/*
 * Row for a mock exam whose evaluation upload can be resent. It shows the name and publish time,
 * and its state selects either the uploading label or the retry label. Tapping retry restarts the
 * upload through the application-wide MockReUploadHelper and then posts an event bus message.
 */
package com.ixnevel.mockexam.adapter;

import android.view.View;

import com.example.ui.adapterv1.BaseListAdapter;
import com.example.ui.adapterv1.ItemDelegate;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.entity.MockReUploadEvalParamsEntity;
import com.ixnevel.corelib.utils.net.MockReUploadHelper;
import com.ixnevel.mockexam.R;
import com.galnerex.core.security.crypto.AppConfig;

import java.util.List;

public class MockReUploadDelegate implements ItemDelegate<MockReUploadEvalParamsEntity> {

  /**
   * Passed to startUploadMock together with the task id on every retry.
   */
  private int UPLOAD_NUM = 5;

  @Override
  public int getItemType(List list, int position) {
    return R.layout.ssound_item_mock_reupload;
  }

  @Override
  public void handlerWayForItem(MockReUploadEvalParamsEntity entity, BaseListAdapter.BaseViewHolder holder, int position) {
    holder.setText2(R.id.mockNameTv, entity.getMockName());
    holder.setText2(R.id.createTimeTv, "发布时间: " + entity.getCreateTime());
    View uploadingTv = holder.findView(R.id.uploadIngTv);
    View againTv = holder.findView(R.id.againTv);
    // State 0 shows the uploading label and state 1 the retry label; any other state leaves the
    // visibility the recycled row last had.
    switch (entity.getState()) {
      // 正在上传
      case 0:
        uploadingTv.setVisibility(View.VISIBLE);
        againTv.setVisibility(View.GONE);
        break;
      // 失败重来
      case 1:
        uploadingTv.setVisibility(View.GONE);
        againTv.setVisibility(View.VISIBLE);
        break;
    }
    againTv.setOnClickListener(v -> {
      // 重新设置为活动状态
      MockReUploadHelper
              .getInstance(AppConfig.getInstance().getApplication())
              .setIsActive(true);
      MockReUploadHelper
              .getInstance(AppConfig.getInstance().getApplication())
              .startUploadMock(UPLOAD_NUM, entity.getTaskId());

      EventBusManager.getInstance().post(new EventBusManager.MessageEvent(60000101, false));
    });
  }
}
