/*
 * Binds completed mock exam records to list rows and supplies the view shown when the list is
 * empty. For each record, convert sets the title and submit time, then branches on scoreStatus.
 * Status 0 shows a "scoring" label plus a countdown of the minutes left in a ten-minute window
 * that starts at the end time. Statuses 1 and 2 show the score, with a text size picked by its
 * length and a badge background picked by its share of totalScore. setEmptyDataView builds an
 * empty state whose button hands code 2 to a hosting context that implements
 * ExceptionViewCallBack.
 */
package com.ixnevel.mockexam.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.ui.adapter.BaseEmptyAdapter;
import com.example.ui.util.DensityUtils;
import com.example.ui.widget.state.ExerciseRecordEmptyHolder;
import com.galnerex.common.adapter.base.ViewHolder;
import com.ixnevel.corelib.callback.ExceptionViewCallBack;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.entity.v0.MockExamRecordsEntity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

// 已完成试题 adapter
public class MockRecordsCompletedAdapter extends BaseEmptyAdapter<MockExamRecordsEntity> {

    /**
     * Passes the completed-record row layout to the base adapter together with the record list.
     */
    public MockRecordsCompletedAdapter(Context context, List<MockExamRecordsEntity> datas) {
        super(context, R.layout.ssound_item_records_completed_new, datas);
    }

    @Override
    protected void convert(ViewHolder holder, MockExamRecordsEntity entity) {
        TextView title = (TextView) holder.getView(R.id.title);
        TextView submitTime = (TextView) holder.getView(R.id.time);
        TextView score = (TextView) holder.getView(R.id.score);
        TextView txtNeedTime = (TextView) holder.getView(R.id.txt_need_time);

        title.setText(entity.astring);
        submitTime.setText("提交时间：" + entity.exaEnddate);

        int scoreStatus = entity.scoreStatus;//0待评分
        txtNeedTime.setVisibility(
                scoreStatus == 0 ? View.VISIBLE : View.GONE    // 待评分 10分钟
        );
        // The tinted clock background is applied to the countdown view for every status, while its
        // visibility alone decides whether it shows.
        Context context = holder.itemView.getContext();
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ssound_ic_score_needtime);
        DrawableCompat.setTint(drawable, ContextCompat.getColor(context, R.color.ssound_colorPrimary));
        ViewCompat.setBackground(txtNeedTime, drawable);
        if (scoreStatus == 0) {
            score.setTextSize(
                    DensityUtils.spToPx(context, R.dimen.ssound_sp_12)
            );

            // If the end time fails to parse with this pattern, the stack trace is printed and the
            // score text and countdown stay unchanged, but the colors below are still applied.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:s", Locale.CHINA);
            Date date;
            try {
                date = formatter.parse(entity.exaEnddate);
                // Elapsed whole minutes come from truncating integer division of the millisecond
                // difference; e.g. an end time 3 min 40 s ago gives 3, so 7 minutes remain.
                int difTime = 10 - (int) ((System.currentTimeMillis() - date.getTime()) / 1000L / 60L); //剩余时间
                // Clamps to zero once the window has passed: an end time 12 minutes ago gives 10 -
                // 12 = -2, which is shown as 0.
                difTime = difTime < 0 ? 0 : difTime;
                score.setText("评分中");
                txtNeedTime.setText(difTime + "");
                txtNeedTime.setTextSize(
                        DensityUtils.spToPx(context, R.dimen.ssound_sp_11)
                );
                LogUtils.error("评分类型：" + scoreStatus
                        + "exaEnddate" + date.toString()
                        +  "剩余时间：" + difTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Pending rows get faded title and time text, no score background, and the primary
            // color for the "scoring" label.
            title.setTextColor(ContextCompat.getColor(mBaseContext, R.color.ssound_color_000000_20));
            submitTime.setTextColor(ContextCompat.getColor(mBaseContext, R.color.ssound_color_000000_20));
            score.setBackgroundDrawable(null);
            score.setTextColor(ContextCompat.getColor(mBaseContext, R.color.ssound_colorPrimary));

        } else if (scoreStatus == 1 || scoreStatus == 2) {
            score.setText(entity.score);
            LogUtils.error("评分类型：" + scoreStatus + "得分：" + entity.score);
            // Score text size steps down with length: "98.5" (4 chars) uses the ssound_sp_14
            // dimen, "100.5" (5 chars) the ssound_sp_12 one, and anything longer the ssound_sp_11
            // one.
            if (! TextUtils.isEmpty(entity.score)) {
                if (entity.score.length() <= 4) {
                    score.setTextSize(
                            DensityUtils.spToPx(context, R.dimen.ssound_sp_14)
                    );
                } else if (entity.score.length() <= 5) {
                    score.setTextSize(
                            DensityUtils.spToPx(context, R.dimen.ssound_sp_12)
                    );
                } else {
                    score.setTextSize(
                            DensityUtils.spToPx(context, R.dimen.ssound_sp_11)
                    );
                }
            }

            // 分数段 1优秀 2良好 3加油！
            if (!TextUtils.isEmpty(entity.score) && !"-.-".equals(entity.score)) {
                // Reached only for a non-empty score other than the "-.-" placeholder; those two
                // cases get the lowest badge instead, and here the score is parsed as a number and
                // compared with totalScore.
                double point = Double.parseDouble(entity.score);
                if (point == 0) {
                    score.setBackgroundResource(R.drawable.ssound_ic_score_fighting);     // 分数段 3加油！【等于0】
                } else {
                    // Thresholds are fractions of totalScore: with totalScore 100, a score of 90
                    // meets 85 and gets the top badge, 70 meets 60 and gets the middle one, and 50
                    // gets the lowest; exactly 0 was already sent to the lowest above.
                    if (point >= (entity.totalScore * 0.85)) {
                        score.setBackgroundResource(R.drawable.ssound_ic_score_pefect);//★★★：85%～100%    -   优秀
                    } else if (point >= (entity.totalScore * 0.6)) {
                        score.setBackgroundResource(R.drawable.ssound_ic_score_great);// ★★：60%～85%    -   良好
                    } else {
                        score.setBackgroundResource(R.drawable.ssound_ic_score_fighting);     // ★：0%～60%     -   加油
                    }
                }
            } else {
                score.setBackgroundResource(R.drawable.ssound_ic_score_fighting);     // 分数段 3加油！【—.—】
            }

            // Scored rows use a darker title, lighter time text and white score text over the
            // badge background.
            title.setTextColor(ContextCompat.getColor(mBaseContext, R.color.ssound_color_000000_70));
            submitTime.setTextColor(ContextCompat.getColor(mBaseContext, R.color.ssound_color_000000_40));
            score.setTextColor(ContextCompat.getColor(mBaseContext, R.color.ssound_color_ffffff));
        }
    }

    @Override
    public void setEmptyDataView() {
        // A new holder is built on each call and handed to setEmptyView.
        ExerciseRecordEmptyHolder emptyHolder = new ExerciseRecordEmptyHolder(mBaseContext, getEmptyView());
        emptyHolder.iconRes = R.drawable.ssound_ic_base_empty;
        emptyHolder.title = mBaseContext.getString(R.string.ssound_string_empty_test_paper);
        emptyHolder.buttonText = mBaseContext.getString(R.string.ssound_string_empty_btn_go_test_paper);
        emptyHolder.buttonListener = view -> {
            // The click does nothing unless the adapter's context implements
            // ExceptionViewCallBack; if it does, it receives the clicked view and code 2.
            if (mBaseContext instanceof ExceptionViewCallBack) {
                ((ExceptionViewCallBack) mBaseContext).exceptionViewCallBack(view, 2);
            }
        };
        setEmptyView(emptyHolder);
    }
}
