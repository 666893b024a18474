/*
 * Binds mock exam home entries into rows with a title, a tag, a completion badge and an action
 * label. The label's text and colour depend on the entry's isVip and free flags and on the user's
 * VIP state. The adapter also supplies the icon and message for an empty list.
 */
package com.ixnevel.mockexam.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.example.ui.adapter.CommonAdapter;
import com.example.ui.widget.state.ExerciseRecordEmptyHolder;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.entity.v0.MockExamItemEntity;
import com.galnerex.common.adapter.base.CommonViewHolder;
import com.galnerex.core.security.crypto.UserInfoManager;

import java.util.List;

/**
 * 模考首页Adapter
 */
public class MockExamHomeAdapter extends CommonAdapter<MockExamItemEntity> {

  public MockExamHomeAdapter(Context context, List<MockExamItemEntity> listData) {
    super(context, R.layout.ssound_item_mock_exam_home_new, listData);
  }

  @Override
  protected void convert(CommonViewHolder holder, MockExamItemEntity entity) {
    boolean isCompleted = "1".equals(entity.completed);
    View stateView = holder.findView(R.id.item_state);
    int resId = R.drawable.ssound_bg_mock_exam_list_completed_new;
    // Every row gets the completed background, whatever its completion state.
    stateView.setBackgroundResource(resId);
    holder.setText2(R.id.title, entity.aname);
    holder.setText2(R.id.tag, entity.tag);
    holder.setVisibility2(R.id.ic_mock_exam_tag_done, entity.isCompleted());

    TextView titleVip = (TextView) holder.findView(R.id.title_vip);
    int mColorWhite = ContextCompat.getColor(holder.itemView.getContext(), R.color.ssound_white);
    int mColorYellow = ContextCompat.getColor(holder.itemView.getContext(), R.color.ssound_color_yellow);

    // Reset to white on each bind, since a recycled row may still carry the yellow of an upgrade
    // prompt.
    titleVip.setTextColor(mColorWhite);
    // With isVip 0, a VIP user or an entry with free 1 gets 马上答题, and everyone else gets a yellow
    // 升级VIP. Any other isVip value goes straight to 马上答题 without clearing the compound drawables.
    if (entity.isVip == 0) {
      boolean isVip = UserInfoManager.getInstance().getVipState() == 1;
      if (isVip) {
        titleVip.setCompoundDrawables(null, null, null, null);
        titleVip.setText("马上答题");
      } else if (entity.free == 1) {
        titleVip.setCompoundDrawables(null, null, null, null);
        titleVip.setText("马上答题");
      } else {
        titleVip.setTextColor(mColorYellow);
        titleVip.setText("升级VIP");
      }
    } else {
      titleVip.setText("马上答题");
    }
  }

  @Override
  public void setEmptyDataView() {
    // Builds the holder over the adapter's existing empty view, gives it the base empty icon and
    // the no-more-papers text, then installs it as the empty view.
    ExerciseRecordEmptyHolder holder = new ExerciseRecordEmptyHolder(mBaseContext, getEmptyView());
    holder.iconRes = R.drawable.ssound_ic_base_empty;
    holder.title = mBaseContext.getString(R.string.ssound_string_empty_no_much_paper);
    setEmptyView(holder);
  }
}
