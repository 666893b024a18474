/*
 * Fills the test paper's title row: the flag and title are joined with a space and parsed as HTML,
 * and an optional picture opens a preview when tapped. The text colour follows the item's reading
 * flag. Each view is set on every bind, so a recycled row shows only this item's content.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseListAdapter;
import com.example.ui.adapterv1.ItemDelegate;
import com.example.ui.util.DensityUtils;
import com.example.ui.util.ScreenUtils;
import com.example.ui.util.ViewHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnevel.corelib.utils.ImageLoaderUtils;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.ui.mockexam.testpaper.TPViewController;
import com.galnerex.common.AppRouter;

import java.util.ArrayList;
import java.util.List;

public class SSTypeTitle implements ItemDelegate<SSTypeTitleEntity> {

    @Override
    public int getItemType(List items, int position) {
        return R.layout.ssound_view_test_pager_v1_title;
    }

    @Override
    public void handlerWayForItem(SSTypeTitleEntity item,
                                  BaseListAdapter.BaseViewHolder baseViewHolder, int position) {

        // For example, flag "1." and title "<b>Listen</b>" give "1. <b>Listen</b>", shown with the
        // word in bold. Java string joining turns a null flag into the text "null".
        final Spanned textData = Html.fromHtml(item.flag + " " + item.title);
        baseViewHolder.setText2(R.id.id_tp_paper_title, textData);
        TextView title = (TextView) baseViewHolder.findView(R.id.id_tp_paper_title);
        ViewHelper.setupTextView(title);

        Context context = baseViewHolder.itemView.getContext();
        final String imageUrl = item.pic;
        SimpleDraweeView draweeView =
                (SimpleDraweeView) baseViewHolder.findView(R.id.id_tp_paper_title_pic_content);

        // A null or empty pic hides the image. Otherwise the image is loaded and a tap opens the
        // preview.
        if (!TextUtils.isEmpty(imageUrl)) {
            draweeView.setVisibility(View.VISIBLE);
            baseViewHolder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.ssound_white));
            ImageLoaderUtils.loadImage(draweeView, imageUrl);
            // The image is capped at the screen width less 40 dp in pixels, for example 960 on a
            // 1080-pixel screen where 40 dp is 120 px.
            int maxWidth = ScreenUtils.getScreenWidth(context) - DensityUtils.dpToPx(context, 40);
            TPViewController.setControllerListener(draweeView, imageUrl, maxWidth);
            draweeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> list = new ArrayList<>();
                    list.add(imageUrl);
                    AppRouter.getInstance().openPreview(list);
                }
            });
        } else {
            draweeView.setVisibility(View.GONE);
        }

        // The colour is set on each bind from item.isReading, so the row switches between the
        // reading and default colours when the flag changes and the row is bound again.
        baseViewHolder.setTextColor2(R.id.id_tp_paper_title, ContextCompat.getColor(baseViewHolder.getItemView()
                .getContext(), item.isReading ? R.color.ssound_colorMockExamReading : R
                .color.ssound_colorMockExamDefault));
    }
}
