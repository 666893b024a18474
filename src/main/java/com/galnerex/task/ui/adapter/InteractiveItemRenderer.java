/*
 * Renders a practice-result row for a list adapter, using the same row layout as the
 * completed-work renderer. handlerWayForItem casts the item and binds it. The integer score goes
 * into a styled text span, and the category chooses a title string and an icon whose colour set
 * depends on the configured app id. A click opens the answer details through AppRouter.
 */
package com.galnerex.task.ui.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseListAdapter;
import com.example.ui.adapterv1.ItemDelegate;
import com.example.ui.util.ResourceUtils;
import com.galnerex.common.AppRouter;
import com.galnerex.common.entity.InteractiveAnswerDetail;
import com.galnerex.task.R;
import com.ixnevel.corelib.core.AppConfigHelper;
import com.ixnevel.corelib.core.network.service.task.entity.XSPracticeCompleteWorkScoreDetailEntity;

import java.util.List;

public class InteractiveItemRenderer implements ItemDelegate {

    @Override
    public int getItemType(List items, int position) {
        return R.layout.ssound_item_interactive_layout;
    }

    @Override
    public void handlerWayForItem(Object obj, BaseListAdapter.BaseViewHolder holder, int position) {
        // Only XSPracticeCompleteWorkScoreDetailEntity items may be routed here, or this cast
        // throws ClassCastException.
        bindInteractiveItem((XSPracticeCompleteWorkScoreDetailEntity) obj, holder, position);
    }

    public void bindInteractiveItem(final XSPracticeCompleteWorkScoreDetailEntity
                                            entity, BaseListAdapter.BaseViewHolder holder, int position) {

        setScoreText((TextView) holder.findView(R.id.id_interactive_item_type_numbers_tv),entity.score);
        ImageView logoIv = (ImageView) holder.findView(com.galnerex.interactive.R.id.id_interactive_item_type_logo_iv);
        // Defaults for categories other than 1, 2 and 4: the plain word icon and an empty title.
        int res = com.galnerex.interactive.R.drawable.ssound_ic_types_word;
        String title = "";
        // The category is already an int here, so it is switched on directly without any string
        // parsing.
        switch (entity.category) {
            case 1:
                res = getPracticeTypeIcon(1);
                title = ResourceUtils.formatString(R.string.ssound_txt_word_read);
                break;
            case 2:
                res = getPracticeTypeIcon(2);
                title = ResourceUtils.formatString(R.string.ssound_txt_sentence_read);
                break;
            case 4:
                res = getPracticeTypeIcon(4);
                title = ResourceUtils.formatString(R.string.ssound_txt_interactive_role_play_title);
                break;
            default:
                break;
        }
        holder.setText2(R.id.id_interactive_item_type_title_tv, title);
        logoIv.setImageResource(res);
        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The details are built from the row's record id and category with the flag set to
                // true, then handed to the router.
                InteractiveAnswerDetail detail = InteractiveAnswerDetail.create(entity.recordId, entity.category,true);
                AppRouter.getInstance().openInteractiveAnswerDetails(detail);
            }
        });
    }

    private void setScoreText(TextView textView,int score){
        String baseStr = ResourceUtils.formatString(R.string.ssound_txt_interactive_score_str,String.valueOf(score));
        SpannableString span = new SpannableString(baseStr);
        // The score is an int, so the span length is its digit count: 100 gives 3 and 7 gives 1;
        // the spans assume the score leads the formatted string.
        int scoreSize = String.valueOf(score).length();
        TypefaceSpan tfSpan = new TypefaceSpan("default-bold");
        span.setSpan(tfSpan, 0, scoreSize, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The text size is a fixed 20 with dip set to true, so it scales with screen density
        // instead of coming from a dimension resource.
        AbsoluteSizeSpan span1 = new AbsoluteSizeSpan(20, true);
        span.setSpan(span1,0,scoreSize,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        int color =  R.color.ssound_color_answer_grade_1;
        // Bands: 85 or more uses grade 3, 60 to 84 uses grade 2, and anything under 60 uses grade
        // 1; for example, 84 uses grade 2.
        if (score >= 85) {
            color = R.color.ssound_color_answer_grade_3;
        } else if (score >= 60) {
            color = R.color.ssound_color_answer_grade_2;
        } else {
            color = R.color.ssound_color_answer_grade_1;
        }
        span.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(color)), 0, scoreSize, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(span);
    }

    /**
     * 按 appId 选择练习类型图标
     * 单词：1，句子：2，其余：对话
     *
     * @param types 类型
     * @return 图标资源 id
     */
    private int getPracticeTypeIcon(final int types) {
        // The app id is read on each call, so the icon set follows the current configuration.
        String configAppId = AppConfigHelper.instance().getAppId();
        // Each branch returns the word icon for 1, the sentence icon for 2 and the role icon for
        // any other value; "ats" picks the blue set.
        if (TextUtils.equals(configAppId, "ats")) {
            if (types == 1) {
                return com.galnerex.interactive.R.drawable.ssound_ic_practice_types_word_blue;
            } else if (types == 2) {
                return com.galnerex.interactive.R.drawable.ssound_ic_practice_types_sent_blue;
            }
            return com.galnerex.interactive.R.drawable.ssound_ic_practice_types_role_blue;
        } else if (TextUtils.equals(configAppId, "YOUR_APP_ID")) {
            if (types == 1) {
                return com.galnerex.interactive.R.drawable.ssound_ic_practice_types_word_green;
            } else if (types == 2) {
                return com.galnerex.interactive.R.drawable.ssound_ic_practice_types_sent_green;
            }
            return com.galnerex.interactive.R.drawable.ssound_ic_practice_types_role_green;
        } else {
            if (types == 1) {
                return com.galnerex.interactive.R.drawable.ssound_ic_practice_types_word;
            } else if (types == 2) {
                return com.galnerex.interactive.R.drawable.ssound_ic_practice_types_sent;
            }
            return com.galnerex.interactive.R.drawable.ssound_ic_practice_types_role;
        }
    }
}
