/*
 * Styles one essay word segment for the ItemDelegate-based list adapter. getItemType always
 * returns the same layout. handlerWayForItem casts the item and calls bindPreWord, which sets the
 * text, strike-through, background, text color and underline view from the segment's errorKind and
 * state. The result matches PreCompositionAdapter.bindWord; the CORRECT-state test is written
 * positively here instead of negated, so both lists render a segment identically.
 */
package com.galnerex.composition.adapter;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.utils.TextUtils;
import com.example.ui.adapterv1.BaseListAdapter;
import com.example.ui.adapterv1.ItemDelegate;
import com.example.ui.util.ResourceUtils;
import com.galnerex.composition.R;
import com.galnerex.composition.entity.WordSegment;

import java.util.List;

public class PreWordBinder implements ItemDelegate {
    @Override
    public void handlerWayForItem(Object item, BaseListAdapter.BaseViewHolder holder, int position) {
        // Any item that is not a WordSegment throws ClassCastException here.
        WordSegment simpleRecordDetail = (WordSegment) item;
        bindPreWord(simpleRecordDetail, holder, position);
    }

    @Override
    public int getItemType(List list, int position) {
        // One layout for every position, so the list contents never change the row type.
        return R.layout.ssound_item_composition_pre;
    }

    public void bindPreWord(WordSegment wordSegment, BaseListAdapter.BaseViewHolder holder, int position) {
        boolean isWhite = wordSegment.selected;
        // The views are looked up by id in the holder. Underscores in the segment text are then
        // shown as spaces, and a null text throws.
        TextView wordTv = (TextView) holder.findView(R.id.tvStr);
        View lineView = holder.findView(R.id.line);
        // 文本
        wordTv.setText(wordSegment.text.replaceAll("_", " "));
        // 添加删除线
        if (!TextUtils.isEmpty(wordSegment.errorKind)) {
            // For example, errorKind "deletion-conjunction" is struck through in
            // CORRECT_NO_SELECT, but the same kind in ERROR_SELECT goes to the else branch and is
            // cleared.
            if (wordSegment.state == WordSegment.WordState.CORRECT_NO_SELECT ||
                    wordSegment.state == WordSegment.WordState.CORRECT_SELECT) {
                // String cases match exactly and are case-sensitive, so any kind outside these
                // three falls to default and has the flag removed.
                switch (wordSegment.errorKind) {
                    case "deletion-multiple":
                    case "deletion":
                    case "deletion-conjunction":
                        wordTv.setPaintFlags(wordTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        break;
                    default:
                        wordTv.setPaintFlags(wordTv.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                        break;
                }
            } else {
                // Clearing is explicit because the flag stays on the TextView from a previous bind
                // until it is removed.
                wordTv.setPaintFlags(wordTv.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
            }
        } else {
            // A null or empty errorKind never gets strike-through.
            wordTv.setPaintFlags(wordTv.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
        }
        // Only ERROR_SELECT, REFUSE_SELECT, REFUSE_NO_SELECT and CORRECT_SELECT use this tinted
        // background. The other states set the background to null.
        Drawable drawable = ResourceUtils.getDrawable(R.drawable.ssound_bg_shape_rectangle_full_ffffff_2);

        // A null state throws NullPointerException. Each case rewrites the background, text color
        // and line visibility.
        switch (wordSegment.state) {
            case NORMAL:
                wordTv.setBackgroundDrawable(null);
                wordTv.setTextColor(ResourceUtils.getColor(R.color.ssound_color_333333));
                lineView.setVisibility(View.INVISIBLE);
                break;
            case ERROR_NO_SELECT:
                wordTv.setBackgroundDrawable(null);
                wordTv.setTextColor(ResourceUtils.getColor(R.color.ssound_color_e44141));
                // The underline view is visible for this state only.
                lineView.setVisibility(View.VISIBLE);
                break;
            case ERROR_SELECT:
            case REFUSE_SELECT:
                // Selected errors and selected refusals share the red block with white text.
                ResourceUtils.tintDrawable(drawable, R.color.ssound_color_e44141);
                wordTv.setBackgroundDrawable(drawable);
                wordTv.setTextColor(ResourceUtils.getColor(R.color.ssound_white));
                lineView.setVisibility(View.INVISIBLE);
                break;
            case REFUSE_NO_SELECT:
                // The light tint keeps the dark text readable for an unselected refusal.
                ResourceUtils.tintDrawable(drawable, R.color.ssound_color_ffeeee);
                wordTv.setBackgroundDrawable(drawable);
                wordTv.setTextColor(ResourceUtils.getColor(R.color.ssound_color_333333));
                lineView.setVisibility(View.INVISIBLE);
                break;
            case CORRECT_NO_SELECT:
                wordTv.setBackgroundDrawable(null);
                wordTv.setTextColor(ResourceUtils.getColor(R.color.ssound_color_80b237));
                lineView.setVisibility(View.INVISIBLE);
                break;
            case CORRECT_SELECT:
                // Green is used for corrected text, as a block when selected and as the text color
                // when not.
                ResourceUtils.tintDrawable(drawable, R.color.ssound_color_80b237);
                wordTv.setBackgroundDrawable(drawable);
                wordTv.setTextColor(ResourceUtils.getColor(R.color.ssound_white));
                lineView.setVisibility(View.INVISIBLE);
                break;
        }
    }


}
