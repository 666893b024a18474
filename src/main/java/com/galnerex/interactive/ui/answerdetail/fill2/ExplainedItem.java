/*
 * Renders one blank's explanation row for a fill-in question: its 1-based number, the learner's
 * answer tinted by correctness, the correct answer and the explanation text. handlerWayForItem
 * casts the adapter's data to ExplainedItemData, and getItemType returns one layout for every
 * position.
 */
package com.galnerex.interactive.ui.answerdetail.fill2;

import android.os.Build;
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
import com.galnerex.interactive.ui.answerdetail.items.ClozeAnswerModel;

import java.util.List;

/**
 * Description:填空题-小题详情
 *
 */
public class ExplainedItem implements ItemDelegate {

    @Override
    public void handlerWayForItem(Object data, BaseListAdapter.BaseViewHolder holder, int position) {
        bindExplained((ExplainedItemData) data, holder, position);
    }

    @Override
    public int getItemType(List items, int position) {
        return R.layout.ssound_item_layout_question_explained;
    }

    public void bindExplained(ExplainedItemData data, BaseListAdapter.BaseViewHolder holder, int position) {
        final TextView answerDetailExplained = (TextView) holder.findView(R.id.id_item_answer_detail_explained);
        final TextView answerDetailCorrectAnswer = (TextView) holder.findView(R.id.id_item_answer_detail_correct_answer);
        final TextView answerDetailMyAnswer = (TextView) holder.findView(R.id.id_item_answer_detail_my_answer);
        final TextView answerDetailNumber = (TextView) holder.findView(R.id.id_item_answer_detail_number);
        ViewHelper.styleText(answerDetailExplained);
        ViewHelper.styleText(answerDetailCorrectAnswer);
        ViewHelper.styleText(answerDetailMyAnswer);
        // index is 0-based, so the first blank (index 0) is shown as number 1.
        answerDetailNumber.setText(ResourceUtils.formatString(R.string.ssound_txt_interactive_fill_num, data.index + 1));
        String emptyStr = ResourceUtils.formatString(R.string.ssound_txt_interactive_answer_detail_empty);
        String myAnswer = ResourceUtils.formatString(R.string.ssound_txt_interactive_not_fill);
        SpannableStringBuilder myValueSpan = new SpannableStringBuilder();
        ClozeAnswerModel.BlankAnswer content = data.answer;
        //我的答案:aaa
        if (null != content) {
            myValueSpan.append(ResourceUtils.formatString(R.string.ssound_txt_interactive_answer_explained_1));
            // isCorrect picks the color: the correct color when true, the not-correct color
            // otherwise.
            int res = content.isCorrect()
                    ? R.color.ssound_color_answer_detail_correct
                    : R.color.ssound_color_answer_detail_not_correct;
            ForegroundColorSpan spans = new ForegroundColorSpan(ResourceUtils.getColor(res));
            // start is read after the label is appended, so the span covers only the answer value.
            // For example, a 5-character label and the answer "cat" give start 5 and end 8.
            int start = myValueSpan.length();
            String value = content.myAnswer;
            // An empty answer is shown as the not-filled string, still in the chosen color.
            if (TextUtils.isEmpty(value)) {
                value = myAnswer;
            }
            int end = start + value.length();
            // The append overload that takes a span exists only from API 21. Older versions append
            // the text and then set the span over the start..end computed above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                myValueSpan.append(value, spans, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//颜色
            } else {
                myValueSpan.append(value);
                myValueSpan.setSpan(spans, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//颜色
            }
        }
        answerDetailMyAnswer.setText(myValueSpan);
        //正确答案：bbb
        answerDetailCorrectAnswer.setText(ResourceUtils.formatString(R.string.ssound_txt_interactive_answer_correct, data.correctAnswer));
        String explained = data.explained;
        // An empty explanation falls back to the empty-detail string, so the explanation label is
        // never followed by nothing.
        if (TextUtils.isEmpty(explained)) {
            explained = emptyStr;
        }
        //解析：ccc
        answerDetailExplained.setText(ResourceUtils.formatString(R.string.ssound_txt_interactive_answer_detail_explained, explained));
    }
}
