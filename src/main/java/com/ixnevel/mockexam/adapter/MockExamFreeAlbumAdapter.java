/*
 * Binds free-album entities for the CommonAdapter-based list, the same way as the delegate
 * version. Each row fills the grade, a 共N套 paper count and the name, then loads the cover through
 * the shared image loader with the default album drawable as the placeholder.
 */
package com.ixnevel.mockexam.adapter;

import android.content.Context;

import com.example.ui.adapter.CommonAdapter;
import com.example.ui.util.ImageLoader;
import com.example.ui.util.ResourceUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnevel.corelib.core.network.service.mockexam.entity.FreeAlbumItemEntity;
import com.ixnevel.mockexam.R;
import com.galnerex.common.adapter.base.CommonViewHolder;

import java.util.List;

public class MockExamFreeAlbumAdapter extends CommonAdapter<FreeAlbumItemEntity> {

  public MockExamFreeAlbumAdapter(Context context, List<FreeAlbumItemEntity> listData) {
    super(context, R.layout.ssound_item_mock_exam_free_album, listData);
  }

  @Override
  protected void convert(CommonViewHolder holder, FreeAlbumItemEntity entity) {
    holder.setText2(R.id.gradeTv, entity.grade);
    // For example, 8 gives 共8套; a count of zero is shown rather than hidden.
    holder.setText2(R.id.paperCountTv, "共" + entity.paperCount + "套");
    holder.setText2(R.id.nameTv, entity.name);
    SimpleDraweeView picSdv = (SimpleDraweeView) holder.findView(R.id.picSdv);
    ImageLoader
            .getInstance()
            .showImage(picSdv, entity.pic, ResourceUtils.getDrawable(R.drawable.ssound_ic_mock_exam_free_album_default));
  }
}
