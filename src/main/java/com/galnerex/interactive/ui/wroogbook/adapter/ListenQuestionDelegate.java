/*
 * Binds one listening-question row from a QuestionBuilder. Its optional question fills a choice
 * view, and its correct and own answers are formatted into two texts and compared to colour the
 * own answer. The layout is fixed for all positions.
 */
package com.galnerex.interactive.ui.wroogbook.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseListAdapter;
import com.example.ui.adapterv1.ItemDelegate;
import com.example.ui.util.ResourceUtils;
import com.example.ui.widget.question.QuestionChooseView;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.wroogbook.model.QuestionBuilder;

import java.util.List;

/**
 * 听力题目
 */
public class ListenQuestionDelegate implements ItemDelegate {
    @Override
    public void handlerWayForItem(Object item, BaseListAdapter.BaseViewHolder holder, int position) {
        // The cast throws ClassCastException for any item that is not a QuestionBuilder.
        bindListenQuestion((QuestionBuilder) item, holder, position);

    }

    @Override
    public int getItemType(List data, int position) {
        return R.layout.ssound_item_wroog_book_detail_listen_question;
    }

    public void bindListenQuestion(QuestionBuilder item,
                                   BaseListAdapter.BaseViewHolder holder,
                                   int position) {
        QuestionChooseView choose = (QuestionChooseView) holder.findView(R.id.questionChooseView);
        // Visibility is set in both branches because rows are reused. Without the GONE branch, a
        // row with no question could keep a previous row's question on screen.
        if (item.question != null) {
            choose.setQuestion(item.question);
            choose.setVisibility(View.VISIBLE);
        } else {
            choose.setVisibility(View.GONE);
        }
        TextView tvCorrect = (TextView) holder.findView(R.id.tvCorrectAnswer);
        TextView tvResult = (TextView) holder.findView(R.id.tvMyAnswer);
        tvCorrect.setText(ResourceUtils.formatString(R.string.ssound_txt_interactive_answer_correct, item.correctFlag));
        tvResult.setText(ResourceUtils.formatString(R.string.ssound_txt_interactive_answer_explained, item.myAnswer));
        // The comparison is against correctFlag, the same value shown as the correct answer. Two
        // nulls count as equal and get the accent colour.
        tvResult.setTextColor(ResourceUtils.getColor(TextUtils.equals(item.correctFlag, item.myAnswer) ? R.color.ssound_colorAccent : R.color.ssound_color_ff696e));
    }
}
