/*
 * Binds one grammar-question row. handlerWayForItem casts the list item to AnswerDetail and hands
 * it to bindGrammarQuestion, which fills the index, correct-answer and own-answer texts.
 * getItemType returns the same layout for every position.
 */
package com.galnerex.interactive.ui.wroogbook.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseListAdapter;
import com.example.ui.adapterv1.ItemDelegate;
import com.example.ui.util.ResourceUtils;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.wroogbook.model.AnswerDetail;

import java.util.List;

/**
 * 语法题目
 */
public class GrammarQuestionDelegate implements ItemDelegate {
    @Override
    public void handlerWayForItem(Object item, BaseListAdapter.BaseViewHolder holder, int position) {
        // The cast throws ClassCastException if the adapter routes any item other than an
        // AnswerDetail to this delegate.
        bindGrammarQuestion((AnswerDetail) item, holder, position);
    }

    @Override
    public int getItemType(List data, int position) {
        return R.layout.ssound_item_wroog_book_detail_grammar_question;
    }

    public void bindGrammarQuestion(AnswerDetail item, BaseListAdapter.BaseViewHolder holder, int position) {
        TextView tvIndex = (TextView) holder.findView(R.id.tvIndex);
        tvIndex.setText(item.prefix);
        TextView tvCorrect = (TextView) holder.findView(R.id.tvCorrectAnswer);
        TextView tvResult = (TextView) holder.findView(R.id.tvMyAnswer);
        tvCorrect.setText(ResourceUtils.formatString(R.string.ssound_txt_interactive_answer_correct, item.title));
        tvResult.setText(ResourceUtils.formatString(R.string.ssound_txt_interactive_answer_explained, item.myAnswer));
        // The colour follows an exact string match of title and myAnswer. TextUtils.equals counts
        // two nulls as equal, so that row gets the accent colour. Any mismatch, including null on
        // one side only, gets the ff696e colour.
        tvResult.setTextColor(ResourceUtils.getColor(TextUtils.equals(item.title, item.myAnswer) ? R.color.ssound_colorAccent : R.color.ssound_color_ff696e));
    }
}
