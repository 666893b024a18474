/*
 * Renders each essay word segment as one cell. The text, strike-through, background, text color
 * and underline view are chosen from the segment's errorKind and state. The layout is handed to
 * the CommonListAdapter superclass once, in the constructor. convert then casts each item to
 * WordSegment and calls bindWord. The styling rules give the same result as
 * PreWordBinder.bindPreWord, which serves the ItemDelegate adapters, so keeping the two in step
 * keeps both lists looking alike.
 */
package com.galnerex.composition.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.utils.TextUtils;
import com.example.ui.adapter.CommonListAdapter;
import com.example.ui.util.ResourceUtils;
import com.galnerex.common.adapter.base.ListViewHolder;
import com.galnerex.composition.R;
import com.galnerex.composition.entity.WordSegment;

import java.util.List;

/**
 * 类描述：填写作文adapter
 *
 */
public class PreCompositionAdapter extends CommonListAdapter {


    /**
     * The list is typed as WordSegment here, but convert receives a plain Object and casts it, so
     * any other element type fails at bind time.
     */
    public PreCompositionAdapter(Context context, List<WordSegment> list) {
        super(context, R.layout.ssound_item_composition_pre, list);
    }

    @Override
    protected void convert(ListViewHolder holder, Object item) {
        bindWord(holder, (WordSegment) item);
    }

    /**
     * 绑定文本
     *
     * @param holder
     * @param wordSegment
     */
    protected void bindWord(ListViewHolder holder, WordSegment wordSegment) {
        // Both views are looked up before styling. The text set next shows underscores as spaces,
        // so "a_lot" appears as "a lot", and a null text throws.
        TextView wordTv = (TextView) holder.getView(R.id.tvStr);
        View lineView = holder.getView(R.id.line);
        // 文本
        wordTv.setText(wordSegment.text.replaceAll("_", " "));
        // 添加删除线
        if (!TextUtils.isEmpty(wordSegment.errorKind)) {
            // Strike-through is added only when three things hold: an error kind is present, the
            // state is one of the two CORRECT states, and the kind is a deletion kind. Every other
            // path clears the flag, because a TextView keeps its paint flags until they are
            // changed.
            if (wordSegment.state != WordSegment.WordState.CORRECT_NO_SELECT &&
                    wordSegment.state != WordSegment.WordState.CORRECT_SELECT)
                wordTv.setPaintFlags(wordTv.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
            else {
                // A String switch compares with equals, so matches must be exact. "deletion" is
                // struck through, while "substitution" falls to default and is cleared.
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
            }
        } else {
            // When errorKind is null or empty the flag is cleared, whatever the state.
            wordTv.setPaintFlags(wordTv.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
        }
        // This drawable is fetched on every bind but used only by the three tinted cases. NORMAL,
        // ERROR_NO_SELECT and CORRECT_NO_SELECT clear the background instead.
        Drawable drawable = ResourceUtils.getDrawable(R.drawable.ssound_bg_shape_rectangle_full_ffffff_2);

        // Each branch sets the background, text color and underline visibility, so nothing is left
        // over from an earlier bind. A null state throws NullPointerException here. Only
        // ERROR_NO_SELECT shows the line view.
        switch (wordSegment.state) {
            case NORMAL:
                wordTv.setBackgroundDrawable(null);
                wordTv.setTextColor(ResourceUtils.getColor(R.color.ssound_color_333333));
                lineView.setVisibility(View.INVISIBLE);
                break;
            case ERROR_NO_SELECT:
                wordTv.setBackgroundDrawable(null);
                wordTv.setTextColor(ResourceUtils.getColor(R.color.ssound_color_e44141));
                lineView.setVisibility(View.VISIBLE);
                break;
            case ERROR_SELECT:
            case REFUSE_SELECT:
                // ERROR_SELECT and REFUSE_SELECT look the same: a red-tinted block with white
                // text.
                ResourceUtils.tintDrawable(drawable, R.color.ssound_color_e44141);
                wordTv.setBackgroundDrawable(drawable);
                wordTv.setTextColor(ResourceUtils.getColor(R.color.ssound_white));
                lineView.setVisibility(View.INVISIBLE);
                break;
            case REFUSE_NO_SELECT:
                // An unselected refused segment gets a light tint and keeps the dark text color.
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
                // A selected corrected segment is a green block with white text. Unselected, it is
                // green text with no background.
                ResourceUtils.tintDrawable(drawable, R.color.ssound_color_80b237);
                wordTv.setBackgroundDrawable(drawable);
                wordTv.setTextColor(ResourceUtils.getColor(R.color.ssound_white));
                lineView.setVisibility(View.INVISIBLE);
                break;
        }
    }


}
