/*
 * Renders the answer-explanation row of an answer-detail list. The adapter passes each
 * AnswerExplainedData to handlerWayForItem, which casts it and calls bind. bind fills three text
 * views: the learner's answer, colored by whether the item is marked correct; the correct answer;
 * and the explanation, which is parsed as HTML. A missing learner answer and a missing explanation
 * both show the same placeholder string.
 */
package com.galnerex.interactive.ui.adapter.answer.detail.question;

import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseListAdapter;
import com.example.ui.adapterv1.ItemDelegate;
import com.example.ui.util.ResourceUtils;
import com.example.ui.util.ViewHelper;
import com.galnerex.interactive.R;
import com.ixnevel.corelib.core.network.service.task.entity.XSAnswerDetailEntity;

import java.util.List;

public class AnswerExplainedItem implements ItemDelegate {
    @Override
    public void handlerWayForItem(Object item, BaseListAdapter.BaseViewHolder holder, int position) {
        AnswerExplainedData data= (AnswerExplainedData) item;
        bind(data,holder,position);
    }

    @Override
    public int getItemType(List items, int position) {
        // The layout id also serves as the view type, and it is the same for every position.
        return R.layout.ssound_item_layout_question_explained;
    }

    public void bind(AnswerExplainedData item, BaseListAdapter.BaseViewHolder holder, int position){
        TextView explainedTV = (TextView) holder.findView(R.id.id_item_answer_detail_explained);
        TextView correctAnswerTV= (TextView) holder.findView(R.id.id_item_answer_detail_correct_answer);
        TextView myAnswerTV= (TextView) holder.findView(R.id.id_item_answer_detail_my_answer);
        ViewHelper.applyTextStyle(explainedTV);
        ViewHelper.applyTextStyle(correctAnswerTV);
        ViewHelper.applyTextStyle(myAnswerTV);

        XSAnswerDetailEntity entity=item.entity;
        String myAnswerContent=item.myAnswer;
        String emptyCharacter= ResourceUtils.formatString(R.string.ssound_txt_interactive_answer_detail_empty);
        // A null or empty answer becomes the placeholder, so the span below always has text to
        // cover.
        myAnswerContent=TextUtils.isEmpty(myAnswerContent)?emptyCharacter:myAnswerContent;
        String myAnswerOriginText=ResourceUtils.formatString(R.string.ssound_txt_interactive_answer_explained,myAnswerContent);
        // The colored range is found by searching the formatted sentence for the answer text and
        // taking the first match. For example, if formatting yields "Answer: B", the span covers
        // indices 8 to 9.
        int startIndex=myAnswerOriginText.indexOf(myAnswerContent);
        int endIndex=startIndex+myAnswerContent.length();

        // The answer uses the primary color when the item is correct and the not-correct color
        // otherwise.
        int answerColorResId=item.isCorrect()? R.color.ssound_colorPrimary:R.color.ssound_color_answer_detail_not_correct;
        ForegroundColorSpan colorSpan=new ForegroundColorSpan(ResourceUtils.getColor(answerColorResId));
        SpannableStringBuilder foregroundColorSpan=new SpannableStringBuilder(myAnswerOriginText);
        foregroundColorSpan.setSpan(colorSpan,startIndex,endIndex,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        myAnswerTV.setText(foregroundColorSpan);

        // Unlike the learner's answer, the correct answer gets no placeholder when it is empty.
        String correctAnswerContent=item.correctAnswer;
        String correctAnswerText=ResourceUtils.formatString(R.string.ssound_txt_interactive_answer_correct,correctAnswerContent);
        correctAnswerTV.setText(correctAnswerText);

        String explained=entity.getExplained();
        explained=TextUtils.isEmpty(explained)?emptyCharacter:explained;
        String detailsOriginText=ResourceUtils.formatString(R.string.ssound_txt_interactive_answer_detail_explained,explained);
        // Html.fromHtml renders markup in the explanation or the template instead of showing it as
        // literal text.
        explainedTV.setText(Html.fromHtml(detailsOriginText));
    }
}
