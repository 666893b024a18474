/*
 * Binds one paper of a free album into the same row layout as the mock exam home list. The vip
 * string given to the constructor, together with the user's VIP state from UserInfoManager, picks
 * the action label: under an album flagged "0", a non-VIP user sees a yellow 升级VIP prompt and
 * everyone else sees 马上答题.
 */
package com.ixnevel.mockexam.adapter;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseListAdapter;
import com.example.ui.adapterv1.ItemDelegate;
import com.ixnevel.corelib.core.network.service.mockexam.entity.FreeAlbumEntity;
import com.galnerex.core.security.crypto.UserInfoManager;
import com.ixnevel.mockexam.R;

import java.util.List;

public class FreeAlbumTestPaperDelegate implements ItemDelegate<FreeAlbumEntity.AlbumPaperBean> {

  private String vip;

  public FreeAlbumTestPaperDelegate(String vip) {
    this.vip = vip;
  }

  @Override
  public int getItemType(List list, int position) {
    return R.layout.ssound_item_mock_exam_home_new;
  }

  @Override
  public void handlerWayForItem(FreeAlbumEntity.AlbumPaperBean bean, BaseListAdapter.BaseViewHolder holder, int position) {
    View stateView = holder.findView(R.id.item_state);
    stateView.setBackgroundResource(R.drawable.ssound_bg_mock_exam_list_completed_new);
    holder.setText2(R.id.title, bean.name);
    holder.setText2(R.id.tag, bean.tag);
    // The done badge appears only when isTest is exactly 1.
    holder.setVisibility2(R.id.ic_mock_exam_tag_done, bean.isTest == 1);

    TextView titleVip = (TextView) holder.findView(R.id.title_vip);
    int mColorWhite = ContextCompat.getColor(holder.itemView.getContext(), R.color.ssound_white);
    int mColorYellow = ContextCompat.getColor(holder.itemView.getContext(), R.color.ssound_color_yellow);
    // White is set first on every bind so that a recycled row does not keep the yellow of an
    // earlier upgrade prompt.
    titleVip.setTextColor(mColorWhite);

    // TextUtils.equals treats a null vip as not equal, so null takes the 马上答题 branch.
    if (TextUtils.equals("0", vip)) {
      boolean isVip = UserInfoManager.getInstance().getVipState() == 1;
      if (isVip) {
        titleVip.setCompoundDrawables(null, null, null, null);
        titleVip.setText("马上答题");
      } else {
        titleVip.setTextColor(mColorYellow);
        titleVip.setText("升级VIP");
      }
    } else {
      titleVip.setCompoundDrawables(null, null, null, null);
      titleVip.setText("马上答题");
    }
  }
}
