/*
 * Binds one practice record row: a type label chosen from the record's category, the record name,
 * the submit time after a fixed prefix, and a score line styled by applyScore. Clicking the row
 * opens the interactive answer details screen for the record's id and category. The score arrives
 * as a string; it is parsed to a double only to pick the color, while the original text is what is
 * displayed and measured for the styled span.
 */
package com.galnerex.practive.adapter.delegate;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseListAdapter.BaseViewHolder;
import com.example.ui.adapterv1.ItemDelegate;
import com.example.ui.util.DensityUtils;
import com.example.ui.util.ResourceUtils;
import com.ixnevel.corelib.core.network.service.practice.entity.PracticeRecordEntity;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.galnerex.common.AppRouter;
import com.galnerex.core.security.crypto.AppConfig;
import com.galnerex.common.entity.InteractiveAnswerDetail;
import com.galnerex.practive.R;

import java.util.List;

public class PracticeRecordDelegate implements ItemDelegate {

    @Override
    public int getItemType(List list, int i) {
        return R.layout.ssound_item_practice_record_list;
    }

    @Override
    public void handlerWayForItem(Object p, BaseViewHolder b, int position) {
        bindItem((PracticeRecordEntity.PracticeRecordItemBean) p, b, position);
    }

    public void bindItem(final PracticeRecordEntity.PracticeRecordItemBean item, BaseViewHolder baseViewHolder, int position) {
        // Only categories 1, 2 and 4 get a label; any other value leaves the type text empty.
        String typeStr = "";
        switch (item.category) {
            case 1:
                typeStr = ResourceUtils.formatString(R.string.ssound_txt_word_read);
                break;
            case 2:
                typeStr = ResourceUtils.formatString(R.string.ssound_txt_sentence_read);
                break;
            case 4:
                typeStr = ResourceUtils.formatString(R.string.ssound_txt_interactive_role_play_title);
                break;
        }
        baseViewHolder.setText2(R.id.typeTv, typeStr);
        baseViewHolder.setText2(R.id.desTv, item.aname);
        baseViewHolder.setText2(R.id.sendTv, "提交时间:" + item.endDate);
        // Passes the parsed value for the color threshold and the raw string for the text and the
        // span length.
        applyScore(baseViewHolder.<TextView>findView(R.id.overTv), XSNumberFormatUtils.stringFormatDouble(item.score).doubleValue(), item.score);
        baseViewHolder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InteractiveAnswerDetail vo = InteractiveAnswerDetail.create(item.id, item.category, true);
                AppRouter.getInstance().openInteractiveAnswerDetails(vo);
            }
        });
    }


    /**
     * Styles the first scoreStr.length() characters of the formatted sentence as bold, sized and
     * colored. Because every span starts at 0, they cover the score only when the string resource
     * puts the score at the start.
     */
    private void applyScore(TextView scoreTv, double scoreDouble, String scoreStr) {
        //字符串拼接
        String str = ResourceUtils.formatString(R.string.ssound_txt_interactive_score_str, scoreStr);
        SpannableString spanString = new SpannableString(str);
        //获取分数占用的位置--字符串
        int length = scoreStr.length();
        spanString.setSpan(new TypefaceSpan("default-bold"), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The true flag makes AbsoluteSizeSpan read the size as density-independent pixels.
        spanString.setSpan(new AbsoluteSizeSpan(DensityUtils.getDimensionDp(AppConfig.getInstance().getApplication(), R.dimen.ssound_sp_20), true), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Three bands: 85 and above, 60 up to below 85, and below 60; e.g. 72.5 gets the grade_2
        // color and 59.9 gets grade_1.
        int colorId = scoreDouble >= 85 ? R.color.ssound_color_answer_grade_3 : (scoreDouble >= 60 ? R.color.ssound_color_answer_grade_2 : R.color.ssound_color_answer_grade_1);
        int colorInt = ResourceUtils.getColor(colorId);
        spanString.setSpan(new ForegroundColorSpan(colorInt), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        scoreTv.setText(spanString);
    }
}
