/*
 * Binds a tip row: tip text shown only when showTip is set, and an optional image that opens a
 * one-image preview when tapped. An empty image URL hides the image.
 */
package com.galnerex.interactive.ui.openquestion.items;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseListAdapter;
import com.example.ui.adapterv1.ItemDelegate;
import com.example.ui.util.ViewHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galnerex.common.AppRouter;
import com.galnerex.interactive.R;

import java.util.ArrayList;
import java.util.List;

public class TipItem implements ItemDelegate {

    @Override
    public int getItemType(List items, final int position) {
        return R.layout.ssound_item_tip;
    }

    public void bindView(TipItemData t, BaseListAdapter.BaseViewHolder viewHolder, int position) {
        TextView tipTv = viewHolder.fv(R.id.tipTv);
        ViewHelper.setupTextView(tipTv);
        tipTv.setText(t.tip);
        // Visibility depends only on showTip, so the text is set even when hidden, and an empty
        // tip with showTip set shows an empty line.
        tipTv.setVisibility(t.showTip ? View.VISIBLE : View.GONE);
        // 图片
        final String imageUrl = t.imageUrl;
        SimpleDraweeView images = viewHolder.fv(R.id.id_tp_paper_title_pic_content);
        if (!TextUtils.isEmpty(imageUrl)) {
            images.setVisibility(View.VISIBLE);
            // The URL is parsed into a Uri and set on the view directly; the stem row loads
            // through ImageLoader instead.
            images.setImageURI(Uri.parse(imageUrl));
            images.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> photos = new ArrayList<>();
                    photos.add(imageUrl);
                    AppRouter.getInstance().openPreview(photos);
                }
            });
        } else {
            // Hiding the view when the URL is empty also keeps a recycled holder from showing an
            // earlier row's image.
            images.setVisibility(View.GONE);
        }
    }

    @Override
    public void handlerWayForItem(Object item, BaseListAdapter.BaseViewHolder holder, int position) {
        // The adapter passes items as Object; this cast requires that the delegate is only given
        // TipItemData.
        bindView((TipItemData) item, holder, position);
    }
}
