/*
 * Fills one detail row from a WordOption. The text is rendered as HTML in the description view,
 * and the meaning string is passed to ImageLoader as the image source for the Drawee view. Each
 * part is set to GONE when its string is empty, so the row collapses around whatever is present.
 */
package com.galnerex.composition.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseListAdapter;
import com.example.ui.adapterv1.ItemDelegate;
import com.example.ui.util.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galnerex.composition.R;
import com.galnerex.composition.entity.WordOption;

import java.util.List;

public class WorkDetailBinder implements ItemDelegate {
    @Override
    public void handlerWayForItem(Object item, BaseListAdapter.BaseViewHolder holder, int position) {
        WordOption simpleRecordDetail = (WordOption) item;
        bindWorkDetail(simpleRecordDetail, holder, position);
    }

    @Override
    public int getItemType(List list, int position) {
        return R.layout.ssound_item_composition_work_detail;
    }

    public void bindWorkDetail(WordOption wordOption, BaseListAdapter.BaseViewHolder holder, int position) {
        TextView tvDesc = (TextView) holder.findView(R.id.tvDesc);
        // TextUtils.isEmpty treats null and "" alike. Both branches set visibility, so the result
        // never depends on an earlier bind. GONE also frees the view's layout space.
        if (TextUtils.isEmpty(wordOption.text)) {
            tvDesc.setVisibility(View.GONE);
        } else {
            tvDesc.setVisibility(View.VISIBLE);
            // Html.fromHtml turns markup into styled text: "<b>x</b>" shows a bold x.
            holder.setText2(R.id.tvDesc, Html.fromHtml(wordOption.text));
        }

        SimpleDraweeView sdv = (SimpleDraweeView) holder.findView(R.id.sdvPic);
        // The same rule applies to the picture: with no meaning string, the image view takes no
        // space.
        if (TextUtils.isEmpty(wordOption.meaning)) {
            sdv.setVisibility(View.GONE);
        } else {
            sdv.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().loadImage(wordOption.meaning, sdv);
        }
    }
}
