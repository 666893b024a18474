/*
 * Binds an image row of an open-question detail. It tints the row background first. When the item
 * carries a non-empty imagePath, it loads that path into the drawee view as a URI and makes
 * tapping the view open the preview screen.
 */
package com.galnerex.interactive.ui.detail.openquestion.items;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.example.ui.adapterv1.BaseListAdapter;
import com.example.ui.adapterv1.ItemDelegate;
import com.example.ui.util.ResourceUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galnerex.common.AppRouter;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.openquestion.items.ImageItemData;

import java.util.ArrayList;
import java.util.List;

public class ImageItem implements ItemDelegate {
    @Override
    public void handlerWayForItem(Object item, BaseListAdapter.BaseViewHolder holder, int position) {
        bindImage((ImageItemData) item, holder, position);
    }

    @Override
    public int getItemType(List list, int position) {
        return R.layout.ssound_item_open_question_detail_img;
    }

    public void bindImage(ImageItemData item, BaseListAdapter.BaseViewHolder holder, final int
            position) {
        View baseLayout = holder.findView(R.id.base_layout);
        Drawable bgDrawable = baseLayout.getBackground();
        ResourceUtils.tintDrawable(bgDrawable, R.color.ssound_color_f9f9f9);
        baseLayout.setBackgroundDrawable(bgDrawable);
        // The path is captured as final so the click listener can use it.
        final String url = item.imagePath;
        SimpleDraweeView contentIv = (SimpleDraweeView) holder.findView(R.id.id_tp_paper_title_pic_content);
        // An empty path skips both the image and the listener, leaving the view as it is.
        if (!TextUtils.isEmpty(url)) {
            contentIv.setImageURI(Uri.parse(url));
            contentIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The preview receives a fresh single-element list holding only this row's
                    // image.
                    ArrayList<String> list = new ArrayList<>();
                    list.add(url);
                    AppRouter.getInstance().openPreview(list);
                }
            });
        }
    }


}
