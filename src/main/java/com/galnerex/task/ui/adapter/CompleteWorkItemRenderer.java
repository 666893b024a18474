/*
 * Renders one completed-assignment category row for a list adapter. The adapter asks getItemType
 * for the row layout, then handlerWayForItem casts the item to a CategoryBean and binds it.
 * Binding fills the score cell from the state and correction status, picks a type icon from the
 * numeric category, and installs a click handler that reads the state again at click time. The
 * presenter supplies the task id that is reported on click, and the two private helpers build the
 * styled text for the score cell.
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
import com.example.ui.util.DensityUtils;
import com.example.ui.util.ResourceUtils;
import com.galnerex.core.security.crypto.AppConfig;
import com.galnerex.interactive.report.AnalyticsParams;
import com.galnerex.task.R;
import com.galnerex.task.ui.presenter.TaskDetailPresenter;
import com.ixnevel.corelib.core.network.service.task.entity.XSCompleteWorkScoreDetailEntity.CategoryBean;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.XSDialogUtils;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;

import java.util.List;

/**
 * completework
 */
public class CompleteWorkItemRenderer implements ItemDelegate {

    /**
     * Source of the overall task id that is passed to the analytics report when an opened row is
     * clicked.
     */
    private final TaskDetailPresenter presenter;

    public CompleteWorkItemRenderer(TaskDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getItemType(List items, int position) {
        // Every position gets the same layout, so all rows rendered by this delegate share one
        // view type.
        return R.layout.ssound_item_interactive_layout;
    }

    @Override
    public void handlerWayForItem(Object obj, BaseListAdapter.BaseViewHolder holder, int position) {
        // Only CategoryBean items may be routed here; any other item type throws
        // ClassCastException on this cast.
        bindCompleteWorkItem((CategoryBean) obj, holder, position);
    }


    /**
     * 对应完成作业items 布局
     * id : ssound_item_interactive_layout.xml
     */
    public void bindCompleteWorkItem(final CategoryBean categoryBean, BaseListAdapter.BaseViewHolder holder, int position) {
        // State arrives as a string; it is parsed here for the score cell, and the click handler
        // parses it again when the row is clicked.
        final int state = XSNumberFormatUtils.stringFormatInt(categoryBean.getState());
        final TextView tvScore = (TextView) holder.findView(R.id.id_interactive_item_type_numbers_tv);
        if (state == 1) {         //0 停止 1 开启
            final int correctStatus = categoryBean.getCorrect_status();
            // A category "200" row whose correct_status is anything other than 1 shows the
            // to-be-marked text instead of a score.
            if(TextUtils.equals("200",categoryBean.getCategory())
                    && correctStatus != 1){
                setColoredText(R.color.ssound_color_333333,tvScore, ResourceUtils.formatString(R.string.ssound_txt_to_be_marked));
            }else {
                // Example: a score of "72.5" parses to 72.5f and is shown in the middle colour
                // band.
                final float score = XSNumberFormatUtils.stringFormatFloat(categoryBean.getScore());
                setScoreSpan(tvScore, score);
            }
        } else {
            // Any state other than 1 shows the not-done label in the end-time colour, without a
            // score.
            setColoredText(R.color.ssound_time_end,tvScore, "未做");
        }
        holder.setText2(R.id.id_interactive_item_type_title_tv, categoryBean.getName());
        ImageView logoIv = (ImageView) holder.findView(com.galnerex.interactive.R.id.id_interactive_item_type_logo_iv);

        // Fallback icon for categories the switch does not list; it comes from the interactive
        // module's resources, while the cases use this module's R.
        int res = com.galnerex.interactive.R.drawable.ssound_ic_types_word;

        // Category codes 4 and 20 share the role-play icon, and 1, 2, 3, 180 to 186 and 200 each
        // map to their own icon.
        switch (XSNumberFormatUtils.stringFormatInt(categoryBean.getCategory())) {
            case 1:
                res = R.drawable.ssound_ic_types_word;
                break;
            case 2:
                res = R.drawable.ssound_ic_types_sentence;
                break;
            case 3://短文默写
                res = R.drawable.ssound_ic_types_article_dictation;
                break;
            case 4:
                res = R.drawable.ssound_ic_types_playrole;
                break;
            case 20:
                res = R.drawable.ssound_ic_types_playrole;
                break;
            case 180:
                res = R.drawable.ssound_ic_types_single_select;
                break;
            case 181:
                res = R.drawable.ssound_ic_types_accomplish_sentence;
                break;
            case 182:
                res = R.drawable.ssound_ic_types_cloze;
                break;
            case 183:
                res = R.drawable.ssound_ic_types_reading;
                break;
            case 184:
                res = R.drawable.ssound_ic_types_complete;
                break;
            case 185:
                res = R.drawable.ssound_ic_types_translate;
                break;
            case 186:
                res = R.drawable.ssound_ic_types_composition;
                break;
            case 200:
                res = R.drawable.ssound_ic_types_open;
                break;
            default:
                break;
        }
        logoIv.setImageResource(res);
        // A new listener is set on each bind, which replaces any listener left on a recycled view;
        // it captures categoryBean, so a click acts on this row's data.
        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is re-read at click time rather than taken from the bound value; state
                // 0 shows a stopped toast and goes no further.
                int state = XSNumberFormatUtils.stringFormatInt(categoryBean.getState());
                if(state == 0){
                   ToastUtils.showCenterToast("作业已停止");
                }else if(XSNumberFormatUtils.stringFormatInt(categoryBean.getResultdateEnd())==0){
                  XSDialogUtils.showNotLookWorkDetailDialog(tvScore.getContext(),categoryBean.getResultdate());
                }else {
                    // In every other case, an analytics action is reported with the state, the
                    // category, the category's task id and the presenter's task id.
                    AnalyticsParams.reportAction(state,
                            XSNumberFormatUtils.stringFormatInt(categoryBean.getCategory()), categoryBean.getTask_id(), presenter.getTaskId());
                }
            }
        });
    }

    /**
     * Applies one colour and a size taken from the ssound_sp_16 dimension to the whole string.
     */
    private void setColoredText(int color,TextView textView,String str){
        SpannableString span = new SpannableString(str);
        // This holds the text length, so both spans cover the entire string; an empty string gets
        // zero-length spans.
        int textSize = str.length();
        AbsoluteSizeSpan span1 = new AbsoluteSizeSpan(DensityUtils.spToPx(AppConfig.getInstance().getApplication(),
                R.dimen.ssound_sp_16), true);
        span.setSpan(span1, 0, textSize, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        span.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(color)), 0, textSize, Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(span);
    }

    private void setScoreSpan(TextView textView, float score) {
        // The score is formatted with String.valueOf, so a float always carries a decimal part: 85
        // shows as "85.0".
        String baseStr = ResourceUtils.formatString(R.string.ssound_txt_interactive_score_str, String.valueOf(score));
        SpannableString span = new SpannableString(baseStr);
        // Spans cover only the first scoreSize characters, which assumes the format string puts
        // the score at its start; "85.0" gives 4 characters.
        int scoreSize = String.valueOf(score).length();
        TypefaceSpan tfSpan = new TypefaceSpan("default-bold");
        span.setSpan(tfSpan, 0, scoreSize, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        AbsoluteSizeSpan span1 = new AbsoluteSizeSpan(DensityUtils.spToPx(AppConfig.getInstance().getApplication(),
                R.dimen.ssound_sp_20), true);
        span.setSpan(span1, 0, scoreSize, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        int color = R.color.ssound_color_answer_grade_1;
        // Colour bands: 85 and up uses grade 3, 60 up to below 85 uses grade 2, and below 60 uses
        // grade 1; for example, 59.9 falls into grade 1.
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
}
