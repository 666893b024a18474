/*
 * Binds one free-album entity into a row for the delegate-based list adapter. Every position maps
 * to the same layout. Binding fills the grade, paper count and name text, then loads the cover
 * image through the shared image loader, using a bundled drawable as the placeholder.
 */
package com.ixnevel.mockexam.adapter;

import com.example.ui.adapterv1.BaseListAdapter;
import com.example.ui.adapterv1.ItemDelegate;
import com.example.ui.util.ImageLoader;
import com.example.ui.util.ResourceUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnevel.corelib.core.network.service.mockexam.entity.FreeAlbumItemEntity;
import com.ixnevel.mockexam.R;

import java.util.List;

public class FreeAlbumDelegate implements ItemDelegate<FreeAlbumItemEntity> {

  @Override
  public int getItemType(List list, int position) {
    return R.layout.ssound_item_mock_exam_free_album;
  }

  @Override
  public void handlerWayForItem(FreeAlbumItemEntity entity, BaseListAdapter.BaseViewHolder holder, int position) {
    holder.setText2(R.id.gradeTv, entity.grade);
    // The count is shown as 共N套, for example a paperCount of 12 gives 共12套.
    holder.setText2(R.id.paperCountTv, "共" + entity.paperCount + "套");
    holder.setText2(R.id.nameTv, entity.name);
    SimpleDraweeView picSdv = (SimpleDraweeView) holder.findView(R.id.picSdv);
    ImageLoader
            .getInstance()
            .showImage(picSdv, entity.pic, ResourceUtils.getDrawable(R.drawable.ssound_ic_mock_exam_free_album_default));
  }
}
