/*
 * Binds one answer-explanation row of a list adapter. The adapter asks getItemType for the layout
 * to inflate, then calls handlerWayForItem, which casts the item to ExplainedEntity and passes it
 * to bindExplained. That method fills three text views with the user's answer, the correct answer
 * and the explanation. The user's answer is colored according to whether explained.isCorrect()
 * holds, and an empty answer or an empty explanation falls back to the same placeholder string.
 */
package com.galnerex.interactive.ui.detail.answer.items;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseListAdapter;
import com.example.ui.adapterv1.ItemDelegate;
import com.example.ui.util.ResourceUtils;
import com.example.ui.util.ViewHelper;
import com.galnerex.interactive.R;

import java.util.List;

public class ExplainedItem implements ItemDelegate {
    @Override
    public void handlerWayForItem(Object item, BaseListAdapter.BaseViewHolder holder, int position) {
        bindExplained((ExplainedEntity) item, holder, position);
    }

    @Override
    public int getItemType(List list, int position) {
        return R.layout.ssound_item_layout_question_explained;
    }

    public void bindExplained(ExplainedEntity explained, BaseListAdapter.BaseViewHolder
            holder, int position) {
        TextView explainedTv = (TextView) holder.findView(R.id
                .id_item_answer_detail_explained);
        TextView correctAnswerTv = (TextView) holder.findView(R.id
                .id_item_answer_detail_correct_answer);
        TextView myAnswerTv = (TextView) holder.findView(R.id
                .id_item_answer_detail_my_answer);
        ViewHelper.applyFont(explainedTv);
        ViewHelper.applyFont(correctAnswerTv);
        ViewHelper.applyFont(myAnswerTv);
        String myAnswer = explained.myAnswer;

        // The placeholder is loaded once and reused for both an empty answer and an empty
        // explanation.
        String defaultStr = ResourceUtils.formatString(R.string.ssound_txt_interactive_answer_detail_empty);
        myAnswer = TextUtils.isEmpty(myAnswer) ? defaultStr : myAnswer;
        String format = ResourceUtils.formatString(R.string
                .ssound_txt_interactive_answer_explained, myAnswer);
        // The span covers the first place the answer appears in the formatted sentence. For
        // example, if the sentence were "Your answer: B", start is 13 and end is 14, so only "B"
        // is colored.
        int startIndex = format.indexOf(myAnswer);
        int endIndex = startIndex + myAnswer.length();
        ForegroundColorSpan span = new ForegroundColorSpan(ResourceUtils
                .getColor(explained.isCorrect() ? R.color.ssound_color_answer_detail_correct :
                        R.color.ssound_color_answer_detail_not_correct));
        SpannableStringBuilder builder = new SpannableStringBuilder(format);
        builder.setSpan(span, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        myAnswerTv.setText(builder);
        correctAnswerTv.setText(ResourceUtils
                .formatString(R.string.ssound_txt_interactive_answer_correct,
                        explained.correctAnswer));
        String explanationStr = explained.explanation;
        explanationStr = !TextUtils.isEmpty(explanationStr) ? explanationStr : defaultStr;
        explainedTv.setText(ResourceUtils
                .formatString(R.string
                        .ssound_txt_interactive_answer_detail_explained, explanationStr));
    }
}
