/*
 * Renders the explanation row for one child question: the user's answer, with only the answer
 * coloured by correctness, then the correct answer, then the explanation text. It binds an
 * ExplainedModel into the shared explained layout and resets all three text views first.
 */
package com.galnerex.interactive.ui.answerdetail.items;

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

import java.util.List;

/**
 * <p>
 * 答案解析
 */
public class QuestionExplainedItem implements ItemDelegate {

    @Override
    public void handlerWayForItem(Object o, BaseListAdapter.BaseViewHolder holder, int position) {
        // Casts without checking; only ExplainedModel items may be routed here.
        bindExplained((ExplainedModel) o, holder, position);
    }

    @Override
    public int getItemType(List dataList, int dataItemPosition) {
        return R.layout.ssound_item_layout_question_explained;
    }

    /**
     * 绑定答案解析
     *
     * @param explainedBase 答案解析实体
     */
    public void bindExplained(ExplainedModel explainedBase, BaseListAdapter.BaseViewHolder holder, int position) {
        TextView explainedText = (TextView) holder.findView(R.id.id_item_answer_detail_explained);
        TextView correctText = (TextView) holder.findView(R.id.id_item_answer_detail_correct_answer);
        TextView myAnswerText = (TextView) holder.findView(R.id.id_item_answer_detail_my_answer);
        ViewHelper.initTextView(explainedText);
        ViewHelper.initTextView(correctText);
        ViewHelper.initTextView(myAnswerText);
        //我的答案
        String answer = explainedBase.myAnswer;
        //内容为空时的提示
        String emptyText = ResourceUtils.formatString(R.string.ssound_txt_interactive_answer_detail_empty);
        myAnswer:
        {
            // An empty answer is replaced by the empty-content text, which is then coloured like
            // any other answer.
            if (TextUtils.isEmpty(answer))
                answer = emptyText;
            String myAnswerString = ResourceUtils.formatString(R.string.ssound_txt_interactive_answer_explained, answer);
            //单独改变颜色
            int answerIndexS = myAnswerString.indexOf(answer);
            int answerIndexE = answerIndexS + answer.length();
            ForegroundColorSpan foreSpan = new ForegroundColorSpan(ResourceUtils.getColor(explainedBase.isCorrect() ?
                    R.color.ssound_color_answer_detail_correct : R.color.ssound_color_answer_detail_not_correct));
            SpannableStringBuilder builder = new SpannableStringBuilder(myAnswerString);
            builder.setSpan(foreSpan, answerIndexS, answerIndexE, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            myAnswerText.setText(builder);
        }
        //正确答案
        {
            // The correct answer is shown as given, with no empty-text fallback.
            String correctString = ResourceUtils.formatString(R.string.ssound_txt_interactive_answer_correct, explainedBase.correctAnswer);
            correctText.setText(correctString);
        }
        //解析答案
        {
            String explained = explainedBase.explained;
            // A missing explanation falls back to the same empty-content text used for the answer.
            if (TextUtils.isEmpty(explained))
                explained = emptyText;
            String explainedString = ResourceUtils.formatString(R.string.ssound_txt_interactive_answer_detail_explained, explained);
            explainedText.setText(explainedString);
        }
    }
}
