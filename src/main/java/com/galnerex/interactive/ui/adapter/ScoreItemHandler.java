/*
 * List delegate that renders unfinished-work rows built by InteractiveItem.fromCategory with a
 * single layout. For a finished category (state 1) it shows the score, coloured by band and styled
 * with spans; otherwise it shows the row's description. It then sets the title, clears the title
 * drawables and adds the memo icon when a memo exists, and finally sets the type icon.
 */
package com.galnerex.interactive.ui.adapter;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseListAdapter;
import com.example.ui.adapterv1.ItemDelegate;
import com.example.ui.util.DensityUtils;
import com.example.ui.util.ResourceUtils;
import com.example.ui.util.ViewHelper;
import com.galnerex.core.security.crypto.AppConfig;
import com.galnerex.interactive.R;
import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishWorkDetailEntity;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;

import java.util.List;

public class ScoreItemHandler implements ItemDelegate {

    @Override
    public void handlerWayForItem(Object item, BaseListAdapter.BaseViewHolder helper, int position) {
        bindItem((InteractiveItem) item, helper, position);
    }

    @Override
    public int getItemType(List data, int index) {
        return R.layout.ssound_item_interactive_layout;
    }

    public void bindItem(InteractiveItem item, BaseListAdapter.BaseViewHolder helper, int position) {
        bindScoreView(item, helper);
    }

    /**
     * item.categoryBean must be non-null, so items built by fromLesson cannot be bound here.
     */
    private void bindScoreView(InteractiveItem item, BaseListAdapter.BaseViewHolder helper) {
        XSUnFinishWorkDetailEntity.CategoryBean categoryBean = item.categoryBean;
        int state = categoryBean.state;
        TextView scoreTv = (TextView) helper.findView(R.id.id_interactive_item_type_numbers_tv);
        if (state == 1) {
            String s = categoryBean.score;
            // A null or empty score is shown as 0 and falls in the lowest colour band.
            if (TextUtils.isEmpty(s)) {
                s = "0";
            }
            int decimalDigits = XSNumberFormatUtils.getNumberDecimalDigits(s);
            double v = XSNumberFormatUtils.stringFormatDouble(s);
            // Scores with at most one decimal digit are shown as whole numbers, while the colour
            // still comes from the parsed double v. A score like "92.25" has two digits and is
            // shown as is.
            if (decimalDigits <= 1) {
                s = String.valueOf(XSNumberFormatUtils.stringFormatInt(s));
            }
            int color;
            // Bands: v up to and including 60 gets grade_1, above 60 up to 85 gets grade_2, and
            // above 85 gets grade_3. So 60 gives grade_1, 60.5 gives grade_2 and 86 gives grade_3.
            if (v <= 60) {
                color = R.color.ssound_color_answer_grade_1;
            } else if (v <= 85) {
                color = R.color.ssound_color_answer_grade_2;
            } else {
                color = R.color.ssound_color_answer_grade_3;
            }
            // The spans cover the first length characters of the formatted text, so they style
            // only the score when the format string puts the score first.
            int length = s.length();
            String text = ResourceUtils.formatString(R.string.ssound_txt_interactive_score_str, s);
            SpannableString spannableString = new SpannableString(text);
            spannableString.setSpan(new TypefaceSpan("default-bold"), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The size is 20dp, because the true argument marks the value as dip.
            spannableString.setSpan(new AbsoluteSizeSpan(20, true), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(color)), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            scoreTv.setText(spannableString);
            scoreTv.setTextSize(DensityUtils.spToPx(AppConfig.getInstance().getApplication(), R.dimen.ssound_sp_10));
        } else {
            scoreTv.setTextSize(DensityUtils.spToPx(AppConfig.getInstance().getApplication(), R.dimen.ssound_sp_16));
            scoreTv.setTextColor(ResourceUtils.getColor(R.color.ssound_color_common_text));
            scoreTv.setText(item.description);
        }
        helper.setText2(R.id.id_interactive_item_type_title_tv, item.name);
        // 如果有memo给出logo
        String memo = categoryBean.memo;
        // The drawables are cleared on every bind, so a reused row that showed the memo icon
        // before does not keep it.
        TextView textViewTv = (TextView) helper.findView(R.id.id_interactive_item_type_title_tv);
        ViewHelper.resetView(textViewTv);
        Drawable[] drawables = new Drawable[]{null, null, null};
        ResourceUtils.setCompoundDrawables(textViewTv, drawables);
        if (!TextUtils.isEmpty(memo)) {
            // Only the third slot carries the memo icon; the zeros leave the other slots empty.
            int[] drawablesRes = new int[]{0, 0, R.drawable.ssound_ic_logo_memo};
            ResourceUtils.setCompoundDrawablesRes(textViewTv, drawablesRes);
        }

        ImageView logoIv = (ImageView) helper.findView(R.id.id_interactive_item_type_logo_iv);
        logoIv.setImageResource(item.iconRes);
    }
}
