/*
 * Fills the header row of a choice question. The question name is stripped of markers and rendered
 * as HTML. An optional picture opens a preview when tapped. A tip line comes from the first
 * attribute's title. Each of the picture and tip views gets its visibility set on every branch, so
 * a recycled row never keeps the previous item's state.
 */
package com.galnerex.interactive.ui.finishsentence.choice;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseListAdapter;
import com.example.ui.adapterv1.ItemDelegate;
import com.example.ui.util.ImageLoader;
import com.example.ui.util.ViewHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnevel.corelib.core.network.service.task.entity.XSFinishSentenceEntity;
import com.galnerex.common.AppRouter;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.answer.cloze.ClozeTextUtils;

import java.util.ArrayList;
import java.util.List;

public class TitleDelegate implements ItemDelegate {
    @Override
    public void handlerWayForItem(Object item, BaseListAdapter.BaseViewHolder viewHolder, int position) {
        bindTitle((XSFinishSentenceEntity) item, viewHolder, position);
    }

    @Override
    public int getItemType(List datas, int position) {
        return R.layout.ssound_item_choose_answer_text;
    }

    public void bindTitle(XSFinishSentenceEntity item, BaseListAdapter.BaseViewHolder viewHolder, int position) {
        TextView tv = (TextView) viewHolder.findView(R.id.id_interactive_choose_answer_title_tv);
        ViewHelper.adjustView(tv);
        // Markers are removed before Html.fromHtml, so any HTML in the question name shows as
        // styled text.
        tv.setText(Html.fromHtml(ClozeTextUtils.stripMarkers(item.getQname())));

        final String pic = item.getPic();
        SimpleDraweeView titlePic = (SimpleDraweeView) viewHolder.findView(R.id.id_title_pic);
        // The click listener is set only when a picture exists. With no picture the view is GONE,
        // so a listener left from an earlier item cannot be reached.
        if (!TextUtils.isEmpty(pic)) {
            titlePic.setVisibility(View.VISIBLE);
            // The final pic is captured, and the preview receives a one-element list holding this
            // URL.
            titlePic.setOnClickListener(v -> {
                ArrayList<String> list = new ArrayList<String>();
                list.add(pic);
                AppRouter.getInstance().openPreview(list);
            });
            ImageLoader.getInstance().loadImage(pic,titlePic);
        } else {
            titlePic.setVisibility(View.GONE);
        }



        TextView tipTv = (TextView) viewHolder.findView(R.id.tipTv);
        List<XSFinishSentenceEntity.AttributeBean> attributeBeanList = item.getAttribute();
        // Only the first attribute is read. The tip is hidden when the list is null or empty or
        // when that first title is empty.
        if (null != attributeBeanList && 0 != attributeBeanList.size()) {
            String tipText = attributeBeanList.get(0).getTitle();
            if (TextUtils.isEmpty(tipText)) {
                tipTv.setVisibility(View.GONE);
            } else {
                tipTv.setVisibility(View.VISIBLE);
                tipTv.setText(tipText);
            }
        } else {
            tipTv.setVisibility(View.GONE);
        }

    }
}
