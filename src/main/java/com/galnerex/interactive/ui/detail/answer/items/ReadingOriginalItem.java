/*
 * Binds the row that shows a reading question's original text and optional picture.
 * handlerWayForItem casts the item to OriginalEntity, and bindOriginal reads the text and the
 * image path from its detail. The text is parsed as HTML. The picture view is shown and wired to a
 * preview only when a path exists.
 */
package com.galnerex.interactive.ui.detail.answer.items;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseListAdapter;
import com.example.ui.adapterv1.ItemDelegate;
import com.example.ui.util.ImageLoader;
import com.example.ui.util.ResourceUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galnerex.common.AppRouter;
import com.galnerex.interactive.R;

import java.util.ArrayList;
import java.util.List;

public class ReadingOriginalItem implements ItemDelegate {
    @Override
    public void handlerWayForItem(Object item, BaseListAdapter.BaseViewHolder holder,
                                  int position) {
        bindOriginal((OriginalEntity) item, holder, position);
    }

    @Override
    public int getItemType(List list, int position) {
        return R.layout.ssound_item_layout_answer_detail_reading_original;
    }


    public void bindOriginal(OriginalEntity original, BaseListAdapter.BaseViewHolder
            holder, int position) {
        TextView originTv = (TextView) holder.findView(R.id.id_interactive_answer_detail_original);
        final String qName = original.detail.getQname();
        // Html.fromHtml renders markup in the question name; an empty name shows the shared
        // empty-detail placeholder instead.
        originTv.setText(Html.fromHtml(TextUtils.isEmpty(qName) ?
                ResourceUtils.formatString(R.string
                        .ssound_txt_interactive_answer_detail_empty) : qName));
        String temp = original.detail.getPic();
        SimpleDraweeView picSd = (SimpleDraweeView) holder.findView(R.id.id_title_pic);
        // The path is held in a final local so the click listener below can capture it.
        final String path = temp;
        if (!TextUtils.isEmpty(path)) {
            picSd.setVisibility(View.VISIBLE);
            // Tapping opens the preview screen with a one-element list holding this picture.
            picSd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<String> list = new ArrayList<String>();
                    list.add(path);
                    AppRouter.getInstance().openPreview(list);
                }
            });
            ImageLoader.getInstance().loadImage(path, picSd);
        } else {
            // With no path the view is removed from layout, so a recycled row does not show a
            // previous row's picture.
            picSd.setVisibility(View.GONE);
        }
    }

}
