/*
 * Renders the question row of a quick fill-in answer detail: the passage with its blanks marked,
 * plus an optional title picture that opens a preview when tapped. Text rendering goes through
 * ClozeTextUtils. The HTML-based renderer is tried first, and the split-based renderer is used
 * only when it throws.
 */
package com.galnerex.interactive.ui.answerdetail.fill;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseListAdapter;
import com.example.ui.adapterv1.ItemDelegate;
import com.example.ui.util.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galnerex.common.AppRouter;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.answer.cloze.ClozeTextUtils;
import com.galnerex.interactive.ui.answerdetail.items.ClozeAnswerModel.BlankAnswer;

import java.util.ArrayList;
import java.util.List;

/**
 * <b>功能描述：</b>快速填词--答案解析 题目显示<br>
 */

public class FillQuestionItem implements ItemDelegate {


    @Override
    public void handlerWayForItem(Object o, BaseListAdapter.BaseViewHolder holder, int position) {
        // Casts without checking; only FillQuestionModel items may be routed here.
        bindFill((FillQuestionModel) o, holder, position);
    }

    @Override
    public int getItemType(List dataList, int dataItemPosition) {
        return R.layout.ssound_item_layout_answer_detail_fill_question;
    }


    String emptyValue = "";
    private String fallbackText = "";

    public void bindFill(FillQuestionModel model, BaseListAdapter.BaseViewHolder holder, int position) {
        TextView textView = (TextView) holder.findView(R.id.id_interactive_answer_detail_fill_original);
        {
            // Markers are stripped first; if nothing is left, the view shows fallbackText and no
            // blanks are drawn.
            String text = ClozeTextUtils.stripMarkers(model.content);
            if (TextUtils.isEmpty(text)) {
                textView.setText(fallbackText);
            } else {
                text += " ";
                String value = text.replaceAll(ClozeTextUtils.removedTokenA, ClozeTextUtils.blankSeparator);
                ArrayList<BlankAnswer> answers = model.blanks;
                if (answers != null) {
                    try {
                        ClozeTextUtils.applyHtmlCloze(ClozeTextUtils.buildClozeItems(answers), textView, value);
                    } catch (Exception e) {
                        // The cloze item list is built again for the fallback call rather than
                        // shared between the two attempts.
                        ClozeTextUtils.applySplitCloze(ClozeTextUtils.buildClozeItems(answers), textView, value);
                    }
                }
            }
        }
        SimpleDraweeView draweeView = (SimpleDraweeView) holder.findView(R.id.id_title_pic);
        {
            String picUrl = model.entity.getPic();
            // The picture is shown only for a non-empty URL; otherwise it is set to GONE so a
            // recycled row does not keep an earlier question's image.
            if (!TextUtils.isEmpty(picUrl)) {
                draweeView.setVisibility(View.VISIBLE);
                // Tapping opens the preview with a one-element list holding this picture's URL.
                draweeView.setOnClickListener(v -> {
                    ArrayList<String> imgList = new ArrayList<>();
                    imgList.add(picUrl);
                    AppRouter.getInstance().openPreview(imgList);
                });
                ImageLoader.getInstance().loadImage(picUrl, draweeView);
            } else draweeView.setVisibility(View.GONE);
        }
    }
}
