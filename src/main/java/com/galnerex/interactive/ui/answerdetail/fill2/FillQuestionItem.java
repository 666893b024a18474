/*
 * Binds the question row of a fill-in detail: the question text with its blanks drawn from the
 * answer list, and an optional picture that opens a preview when tapped. handlerWayForItem casts
 * the adapter's data to FillQuestionEntity, and getItemType returns one layout for every position.
 */
package com.galnerex.interactive.ui.answerdetail.fill2;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseListAdapter;
import com.example.ui.adapterv1.ItemDelegate;
import com.example.ui.util.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.answer.cloze.ClozeTextUtils;
import com.galnerex.interactive.ui.answerdetail.items.ClozeAnswerModel;
import com.galnerex.common.AppRouter;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:填空题-详情：题目
 *
 */
public class FillQuestionItem implements ItemDelegate {


    @Override
    public void handlerWayForItem(Object data, BaseListAdapter.BaseViewHolder holder, int position) {
        bindFillQuestion((FillQuestionEntity) data, holder, position);
    }

    @Override
    public int getItemType(List items, int position) {
        return R.layout.ssound_item_layout_answer_detail_fill_question;
    }

    public void bindFillQuestion(FillQuestionEntity data, BaseListAdapter.BaseViewHolder holder, int position) {
        TextView original = (TextView) holder.findView(R.id.id_interactive_answer_detail_fill_original);
        Log.e("XSAnswerDetailsFillQ", "handlerWayForItem() called with: data = [" + data + "], holder = [" + data.answerClasses + "], position = [" + position + "]");
        final String removedToken = ClozeTextUtils.removedTokenA;
        // Markers are stripped first. If the result is empty, the view is cleared rather than left
        // showing recycled text.
        String rawQuestion = ClozeTextUtils.stripMarkers(data.qname);
        if (TextUtils.isEmpty(rawQuestion)) {
            original.setText("");
        } else {
            // A trailing space is appended before the removed token is swapped for the blank
            // separator. String.replaceAll reads removedToken as a regular expression.
            rawQuestion += " ";
            rawQuestion = rawQuestion.replaceAll(removedToken, ClozeTextUtils.blankSeparator);
            //试题详情
            List<ClozeAnswerModel.BlankAnswer> classes = data.answerClasses;
            // Without an answer list, the stem is set as plain text on this row.
            if (null != classes) {
                // The HTML-based rendering is tried first. Any exception falls back to the
                // split-based rendering, which rebuilds the cloze items from the same answer list.
                try {
                    ClozeTextUtils.applyHtmlCloze(ClozeTextUtils.buildClozeItems(classes), original, rawQuestion);
                } catch (Exception e) {
                    ClozeTextUtils.applySplitCloze(ClozeTextUtils.buildClozeItems(classes), original, rawQuestion);
                }
            } else {
                original.setText(rawQuestion);
            }
        }
        // data.entity is the record set in FillQuestionEntity.fromEntity and supplies the picture
        // URL.
        String url = data.entity.getPic();
        SimpleDraweeView pic = (SimpleDraweeView) holder.findView(R.id.id_title_pic);
        // An empty URL hides the picture view, so a recycled row does not keep an earlier image.
        if (TextUtils.isEmpty(url)) {
            pic.setVisibility(View.GONE);
        } else {
            pic.setVisibility(View.VISIBLE);
            // 点击题目图片时打开图片浏览
            pic.setOnClickListener(view -> {
                // The preview gets a one-element list holding only this URL.
                ArrayList<String> pictures = new ArrayList<>();
                pictures.add(url);
                AppRouter.getInstance().openPreview(pictures);
            });
            ImageLoader.getInstance().loadImage(url, pic);
        }
    }

}
