/*
 * Binds the heading row of an open-question detail. bindDetail casts the item to DetailEntity,
 * tints the row background, and then shows either the user's score with emphasis or a fixed
 * explanatory string. The choice depends only on the entity's type field.
 */
package com.galnerex.interactive.ui.detail.openquestion.items;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseListAdapter;
import com.example.ui.adapterv1.ItemDelegate;
import com.example.ui.util.ResourceUtils;
import com.example.ui.util.ViewHelper;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.openquestion.items.DetailEntity;

import java.util.List;

public class DetailItem implements ItemDelegate {
    @Override
    public void handlerWayForItem(Object item, BaseListAdapter.BaseViewHolder holder, int position) {
        bindDetail((DetailEntity) item, holder, position);
    }

    @Override
    public int getItemType(List list, int position) {
        return R.layout.ssound_item_open_question_detail;
    }

    public void bindDetail(DetailEntity myDetailEntity, BaseListAdapter.BaseViewHolder holder, int position) {
        TextView detailTv = (TextView) holder.findView(R.id.detailTv);
        ViewHelper.applyFont(detailTv);

        View baseLayout = holder.findView(R.id.base_layout);
        Drawable bgDrawable = baseLayout.getBackground();
        ResourceUtils.tintDrawable(bgDrawable, R.color.ssound_color_f9f9f9);
        baseLayout.setBackgroundDrawable(bgDrawable);

        // Only type 1 takes the score branch; every other value shows the fixed text.
        boolean isSelf = myDetailEntity.type == 1;
        if (isSelf) {
            String score = myDetailEntity.score;
            String pattern = ResourceUtils.formatString(R.string.ssound_txt_interactive_detail_my_score, score);
            SpannableString spannableString = new SpannableString(pattern);
            // Both spans start at the first match of the score and run to the end of the formatted
            // text. For example, for "Score: 85" the index is 7 and the spans cover "85".
            int index = pattern.indexOf(score);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(ResourceUtils
                    .getColor(R.color.ssound_color_333333));
            // The true flag makes 16 a size in density-independent pixels rather than raw pixels;
            // despite the variable name, this span enlarges the score rather than bolding it.
            AbsoluteSizeSpan boldSpan = new AbsoluteSizeSpan(16, true);
            spannableString.setSpan(colorSpan, index, pattern.length(), Spanned
                    .SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(boldSpan, index, pattern.length(), Spanned
                    .SPAN_INCLUSIVE_EXCLUSIVE);
            detailTv.setText(spannableString);
        } else {
            detailTv.setText(ResourceUtils.formatString(R.string.ssound_txt_interactive_answer_explained_1));
        }
    }
}
