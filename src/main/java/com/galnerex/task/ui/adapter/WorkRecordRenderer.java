/*
 * Binds one finished-work record into a list row. The list calls getItemType for the row layout
 * and handlerWayForItem, which casts the item and passes it to bindWorkRecord. bindWorkRecord
 * first resets the icons and hidden labels that a recycled row may still carry, then fills the
 * title, completion time and publish date. It then picks one status display: review state for
 * category "200", a "not done" mark, a scoring countdown in minutes, or the coloured score built
 * by setScoreText. Score colours come from 85 and 60 thresholds, which are either absolute or
 * fractions of totalScore.
 */
package com.galnerex.task.ui.adapter;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseListAdapter.BaseViewHolder;
import com.example.ui.adapterv1.ItemDelegate;
import com.example.ui.util.DensityUtils;
import com.example.ui.util.ResourceUtils;
import com.ixnevel.corelib.core.network.service.task.entity.XSFinishWorkList;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.galnerex.core.security.crypto.AppConfig;
import com.galnerex.task.R;

import java.util.List;

public class WorkRecordRenderer implements ItemDelegate {
    @Override
    public void handlerWayForItem(Object object, BaseViewHolder holder, int position) {
        // The cast assumes only XSFinishWorkList.DataBean items are routed to this delegate; any
        // other type throws ClassCastException.
        XSFinishWorkList.DataBean item = (XSFinishWorkList.DataBean) object;
        this.bindWorkRecord(item, holder, position);
    }

    @Override
    public int getItemType(List list, int position) {
        return R.layout.ssound_item_task_work_record_list_layout;
    }

    public void bindWorkRecord(XSFinishWorkList.DataBean item, BaseViewHolder holder, int position) {
        TextView titleView = (TextView) holder.findView(R.id.nameTv);
        holder.setText2(R.id.nameTv, item.astring);
        TextView txt_need_time = (TextView) holder.findView(R.id.txt_need_time);
        TextView txt_tip = (TextView) holder.findView(R.id.desTv);
        // Both labels start hidden because rows are recycled; only the category "200" branch and
        // the scoring branch make one visible again.
        txt_need_time.setVisibility(View.GONE);
        txt_tip.setVisibility(View.GONE);
        TextView txt_done = (TextView) holder.findView(R.id.overTv);
        TextView txt_hint = (TextView) holder.findView(R.id.infoTv);
        //默认清除提示图标
        ResourceUtils.setCompoundDrawables(txt_hint, new Drawable[]{null});
        txt_done.setText(String.format("完成时间:%s", item.exaEnddate));
        //默认隐藏备注提示
        ResourceUtils.setCompoundDrawables(titleView, new Drawable[]{null, null, null});
        if (!TextUtils.isEmpty(item.memo)) {
            //设定显示备注
            ResourceUtils.setCompoundDrawables(titleView, new Drawable[]{null, null, ResourceUtils.getDrawable(R.drawable.ssound_ic_logo_memo)});
        }
        //设定发布时间
        String startDate = item.startDate;
        // Splitting on a space keeps only the part before the first space, so a value "D T" shows
        // "D"; a null startDate throws NullPointerException here.
        String[] times = startDate.split(" ");
        // String.split drops trailing empty strings, so a startDate made only of spaces gives an
        // empty array and falls through to showing the raw value.
        if (times.length > 0) {
            holder.setText2(R.id.sendTv, String.format("发布时间:%s", times[0]));
        } else {
            holder.setText2(R.id.sendTv, String.format("发布时间:%s", startDate));
        }
        if (TextUtils.equals(String.valueOf(200), item.category)) {
            String correctStatus = "";
            boolean showTip = false;
            //  1已批阅  0 未批阅
            switch (item.correct_status) {
                case 0:
                    //待批阅
                    correctStatus = ResourceUtils.formatString(R.string.ssound_txt_to_be_marked);
                    break;
                case 1:
                    //已批阅
                    showTip = true;
                    break;
                case 2:
                    correctStatus = ResourceUtils.formatString(R.string.ssound_txt_have_read);
                    //已阅读
                    break;
            }
            // The tip is visible for states 0 and 2 (and unknown values) and hidden for state 1,
            // where the score takes its place in the hint.
            txt_tip.setVisibility(showTip ? View.GONE : View.VISIBLE);
            txt_tip.setText(correctStatus);
            if (showTip) {
                setScoreText(txt_hint, item);
            } else {
                txt_hint.setText("");
            }
        } else if (XSNumberFormatUtils.stringFormatInt(item.completed) == 0) {
            SpannableString spannableString = new SpannableString("未做");
            spannableString.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.ssound_time_end)), 0, "未做".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            txt_hint.setText(spannableString);
        } else if (XSNumberFormatUtils.stringFormatInt(item.scoreStatus) == 0) {
            txt_need_time.setVisibility(View.VISIBLE);
            txt_hint.setText("评分中");
            // countDown is in seconds and is shown as whole minutes rounded up, so 125 becomes 3.
            txt_need_time.setText(String.valueOf(minutesRoundUp(item.countDown)));
            Drawable need_time_drawable = ResourceUtils.getDrawable(R.drawable.ssound_ic_score_needtime);
            ResourceUtils.tintDrawable(need_time_drawable, R.color.ssound_colorAccent);
            ResourceUtils.setBackgroundCompat(txt_need_time, need_time_drawable);
        } else {
            setScoreText(txt_hint, item);
        }
    }

    private void setScoreText(TextView txt_hint, XSFinishWorkList.DataBean item) {
        String score = item.score;
        // An empty score is treated as "0" so parsing and formatting below always get a value.
        score = TextUtils.isEmpty(score) ? "0" : score;
        // The number is parsed before the display text is reformatted, so the colour thresholds
        // use the raw score.
        double scoreValue = XSNumberFormatUtils.stringFormatDouble(score);
        score = TextUtils.equals(item.pagerId, "0") ? String.valueOf(XSNumberFormatUtils.stringFormatInt(score)) : score;
        // This runs after the pagerId rule and overrides it for category "200"; String.valueOf of
        // a float always has a decimal point, so 90f shows as "90.0".
        score = TextUtils.equals(item.category, "200") ? String.valueOf(XSNumberFormatUtils.stringFormatFloat(score)) : score;
        String scoreStr = ResourceUtils.formatString(R.string.ssound_txt_interactive_score_str, score);
        // The bold, size and colour spans all cover the first scoreLength characters of the
        // formatted text.
        int scoreLength = score.length();
        SpannableString spannableString = new SpannableString(scoreStr);
        spannableString.setSpan(new TypefaceSpan("default-bold"), 0, scoreLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(DensityUtils.getSizeInPx(AppConfig.getInstance().getApplication(), R.dimen.ssound_sp_20), true), 0, scoreLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int color;
        // With pagerId "0" the thresholds are absolute: 85 or more gives grade 3, 60 or more gives
        // grade 2, and anything lower gives grade 1.
        if (TextUtils.equals(item.pagerId, "0")) {
            color = (scoreValue >= 85) ? R.color.ssound_color_answer_grade_3 : ((scoreValue >= 60) ? R.color.ssound_color_answer_grade_2 : R.color.ssound_color_answer_grade_1);
        } else {
            // Otherwise the thresholds scale with totalScore: with a total of 40, 34 or more gives
            // grade 3 and 24 or more gives grade 2.
            double totalScore = item.totalScore;
            color = (scoreValue >= totalScore * 0.85) ? R.color.ssound_color_answer_grade_3 : ((scoreValue >= totalScore * 0.6) ? R.color.ssound_color_answer_grade_2 : R.color.ssound_color_answer_grade_1);
        }
        spannableString.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(color)), 0, scoreLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        txt_hint.setText(spannableString);
    }

    /**
     * Integer division floors and any leftover seconds add a minute: 120 gives 2 and 121 gives 3.
     * Negative input never rounds up because its remainder is not positive.
     */
    private int minutesRoundUp(int i) {
        int minutes = i / 60;
        int remainder = i % 60;
        return remainder > 0 ? minutes + 1 : minutes;
    }
}
