/*
 * Binds the row showing a speaking item's original content from a RichText: styled text in spanned
 * and an optional picture address in label. Empty text hides the text view. A non-empty label
 * loads the picture and makes tapping it open a one-image preview through AppRouter.
 */
package com.galnerex.interactive.ui.wroogbook.adapter;

import android.text.TextUtils;
import android.view.View;

import com.example.ui.adapterv1.BaseListAdapter;
import com.example.ui.adapterv1.ItemDelegate;
import com.example.ui.util.ImageLoader;
import com.example.ui.util.ResourceUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galnerex.common.AppRouter;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.wroogbook.model.RichText;

import java.util.ArrayList;
import java.util.List;

public class SpeakOriginalDelegate implements ItemDelegate {

    @Override
    public void handlerWayForItem(Object item, BaseListAdapter.BaseViewHolder holder, int position) {
        bindSpeakOriginal((RichText) item, holder, position);
    }

    @Override
    public int getItemType(List data, int position) {
        return R.layout.ssound_item_wroog_book_detail_speak_original;
    }

    public void bindSpeakOriginal(RichText item, BaseListAdapter.BaseViewHolder holder, int position) {
        View llParent = holder.findView(R.id.llParent);
        ResourceUtils.setTintedBackground(llParent, R.drawable.ssound_bg_shape_rectangle_full_ffffff_6, R.color.ssound_white);
        // TextUtils.isEmpty treats a null spanned and a zero-length one alike and hides the view
        // for both.
        if (TextUtils.isEmpty(item.spanned)) {
            holder.setVisibility2(R.id.tvOriginal, false);
        } else {
            holder.setVisibility2(R.id.tvOriginal, true);
            holder.setText2(R.id.tvOriginal, item.spanned);
        }
        // pic is final so the click listener can capture it. Each bind with a picture installs a
        // fresh listener for that picture.
        final String pic = item.label;
        SimpleDraweeView img = (SimpleDraweeView) holder.findView(R.id.pic);

        if (!TextUtils.isEmpty(pic)) {
            img.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().loadImage(img, pic);
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The preview always receives a list holding exactly this one picture.
                    ArrayList<String> list = new ArrayList<>();
                    list.add(pic);
                    AppRouter.getInstance().openPreview(list);
                }
            });
        } else {
            // A GONE view takes no clicks, so any listener left from an earlier bind cannot fire.
            img.setVisibility(View.GONE);
        }
    }
}
