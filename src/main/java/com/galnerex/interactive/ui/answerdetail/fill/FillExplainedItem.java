/*
 * Renders the explanation row for a quick fill-in question: one coloured line with the user's
 * answer for every blank, then the correct answer, then the explanation text. The adapter calls
 * getItemType to pick the shared explained layout and handlerWayForItem to bind a
 * FillExplainedModel. All three text views are reset through ViewHelper before any text is set.
 */
package com.galnerex.interactive.ui.answerdetail.fill;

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
import com.galnerex.interactive.ui.answerdetail.items.ClozeAnswerModel.BlankAnswer;

import java.util.List;

/**
 * <b>功能描述：</b>快速填词答案解析<br>
 */

public class FillExplainedItem implements ItemDelegate {

    @Override
    public void handlerWayForItem(Object o, BaseListAdapter.BaseViewHolder holder,
                                  int position) {
        // Casts without checking, so the adapter must route only FillExplainedModel items to this
        // delegate.
        bindFillExplained((FillExplainedModel) o, holder, position);
    }

    @Override
    public int getItemType(List dataList, int dataItemPosition) {
        return R.layout.ssound_item_layout_question_explained;
    }

    public void bindFillExplained(FillExplainedModel mode, BaseListAdapter.BaseViewHolder holder, int position) {
        String emptyText;
        TextView explainedText = (TextView) holder.findView(R.id.id_item_answer_detail_explained);
        TextView correctText = (TextView) holder.findView(R.id.id_item_answer_detail_correct_answer);
        TextView myAnswerText = (TextView) holder.findView(R.id.id_item_answer_detail_my_answer);
        emptyText = ResourceUtils.formatString(R.string.ssound_txt_interactive_answer_detail_empty);

        ViewHelper.initTextView(explainedText);
        ViewHelper.initTextView(correctText);
        ViewHelper.initTextView(myAnswerText);

        String notFillText = ResourceUtils.formatString(R.string.ssound_txt_interactive_not_fill);
        {
            //我的答案
            SpannableStringBuilder builder = new SpannableStringBuilder();
            List<BlankAnswer> children = mode.blanks;
            if (children != null) {
                int size = children.size();
                // Index of the last blank; every blank before it gets a trailing comma, so three
                // blanks yield 'a,b,c' with no comma at the end.
                int maxIndex = size - 1;
                builder.append(ResourceUtils.formatString(R.string.ssound_txt_interactive_answer_explained_1));
                int e = 0;
                for (BlankAnswer child : children) {
                    ForegroundColorSpan span = new ForegroundColorSpan(ResourceUtils.getColor(
                            child.isCorrect() ? R.color.ssound_color_answer_detail_correct :
                                    R.color.ssound_color_answer_detail_not_correct));
                    int start = builder.length();
                    String myAnswer = child.myAnswer;
                    // An unanswered blank still takes a slot in the line and shows the not-filled
                    // text; its colour still comes from isCorrect, which reads the answer's score.
                    if (TextUtils.isEmpty(myAnswer))
                        myAnswer = notFillText;
                    // The comma sits inside the span, so it takes the blank's colour; e.g. answers
                    // 'cat', none and 'dog' become 'cat,' then the not-filled text with ',' then
                    // 'dog'.
                    String spStr = myAnswer + ((e < maxIndex) ? "," : "");
                    int end = start + spStr.length();
                    // The append overload that attaches a span exists only from API 21; older
                    // devices append first and then set the same span over start..end, which
                    // matches because end is start plus the appended length.
                    if (Build.VERSION.SDK_INT >= 21)
                        builder.append(spStr, span, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    else {
                        builder.append(spStr);
                        builder.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    ++e;
                }
            }
            // If blanks is null the builder stays empty, so the line is cleared and not even the
            // prefix is shown.
            myAnswerText.setText(builder);
        }
        //正确答案
        {
            // correctAnswer goes into the format string as it is, with no empty-text fallback,
            // unlike the explanation below.
            String correctString = ResourceUtils.formatString(R.string.ssound_txt_interactive_answer_correct, mode.correctAnswer);
            correctText.setText(correctString);
        }
        //解析答案
        {
            String explained = mode.explained;
            if (TextUtils.isEmpty(explained))
                explained = emptyText;
            String explainedString = ResourceUtils.formatString(R.string.ssound_txt_interactive_answer_detail_explained, explained);
            explainedText.setText(explainedString);
        }
    }
}
