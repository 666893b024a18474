/*
 * Renders the header of a record detail list: a score image, a background image, and a large bold
 * score with its unit suffix. handlerWayForItem casts the item to RecordDetailHeadEntity. Category
 * 200 entries in state 0 or 2 show a status word instead of a score, and all other entries pick
 * their images by score band. When the suffix is hidden, its text is kept in a view tag so that a
 * later bind of the recycled view can restore it.
 */
package com.galnerex.task.ui.adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.TypefaceSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseListAdapter;
import com.example.ui.adapterv1.ItemDelegate;
import com.example.ui.util.DensityUtils;
import com.example.ui.util.ResourceUtils;
import com.galnerex.core.security.crypto.AppConfig;
import com.galnerex.task.R;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;

import java.util.List;

/**
 * 记录认读页面头部
 * ssound_item_layout_record_detail_head
 */
public class RecordDetailHeadRenderer implements ItemDelegate {

    @Override
    public int getItemType(List items, int position) {
        return R.layout.ssound_item_layout_record_detail_head;
    }

    @Override
    public void handlerWayForItem(Object obj, BaseListAdapter.BaseViewHolder holder, int position) {

        // Only RecordDetailHeadEntity items may be routed here; any other type throws
        // ClassCastException.
        bindRecordDetailHead((RecordDetailHeadEntity) obj, holder, position);
    }

    public void bindRecordDetailHead(RecordDetailHeadEntity entity, BaseListAdapter.BaseViewHolder holder, int position) {
        // The score string is parsed up front, even though the no-score branch does not use it.
        final float score = XSNumberFormatUtils.stringFormatFloat(entity.score);
        final int state = entity.state;
        boolean stateResult = false;

        ImageView ivHead = (ImageView) holder.findView(R.id.id_record_detail_score_head);
        ImageView ivBg = (ImageView) holder.findView(R.id.id_record_detail_score_bg);
        TextView txtScore = (TextView) holder.findView(R.id.id_record_detail_score);
        TextView txtScoreSuffix = (TextView) holder.findView(R.id.id_record_detail_score_suffix);

        if (entity.category == 200 && (state == 0 || state == 2)) {// 待批改或已阅，不显示分数
            stateResult = true;
        }
        if (stateResult) {
            String noScoreTitle = "";
            // Only states 0 and 2 reach this switch, so each possible state here sets a title and
            // the default branch is never taken.
            switch (state) {
                case 0:
                    noScoreTitle = ResourceUtils.formatString(R.string.ssound_txt_to_be_marked);
                    break;
                case 2:
                    noScoreTitle = ResourceUtils.formatString(R.string.ssound_txt_have_read);
                    break;
                default:
                    break;
            }
            // The no-score header reuses the 60-85 head image together with a separate no-score
            // background.
            int vHeadResId = R.drawable.ssound_ic_record_bg_60_85;
            int bgResId = R.drawable.ssound_ic_record_detail_no_score;
            ivBg.setImageResource(bgResId);
            ivHead.setImageResource(vHeadResId);
            // 异常状态需要隐藏分数单位：分
            if (txtScoreSuffix.getTag(R.id.id_record_detail_score_suffix) == null) {
                // The original suffix is saved only on the first hide, keyed by the view's own id;
                // saving it again later would capture the already-cleared empty text.
                txtScoreSuffix.setTag(R.id.id_record_detail_score_suffix, txtScoreSuffix.getText());
            }
            txtScoreSuffix.setText("");

            setBoldScoreText(txtScore, noScoreTitle);

        } else {
            int bgResId;
            int vHeadResId;
            // Score bands are 85 and up, 60 up to below 85, and below 60; for example, 84.9 uses
            // the 60-85 images.
            if (score >= 85) {
                vHeadResId = R.drawable.ssound_ic_record_score_85;
                bgResId = R.drawable.ssound_ic_record_detail_85;
            } else if (score >= 60) {
                vHeadResId = R.drawable.ssound_ic_record_bg_60_85;
                bgResId = R.drawable.ssound_ic_record_detail_60_85;
            } else {
                vHeadResId = R.drawable.ssound_ic_record_score_60;
                bgResId = R.drawable.ssound_ic_record_detail_60;
            }
            ivBg.setImageResource(bgResId);
            ivHead.setImageResource(vHeadResId);
            // Restores the suffix if an earlier bind of this view hid it; a view that was never
            // hidden keeps its layout text.
            Object suffix = txtScoreSuffix.getTag(R.id.id_record_detail_score_suffix);
            if (suffix != null) {
                txtScoreSuffix.setText((CharSequence) suffix);
            }
            // Floats print with a decimal part, so a score of 90 appears as "90.0".
            setBoldScoreText(txtScore, String.valueOf(score));
        }
    }

    /**
     * 设置加粗的大号分数文字
     *
     * @param scoreTextView 分数控件
     * @param score         显示的文字
     */
    private void setBoldScoreText(TextView scoreTextView, String score) {
        // Both spans cover the whole string, whether it is a score or a status word; an empty
        // string gets zero-length spans.
        SpannableString span = new SpannableString(score);
        int scoreSize = score.length();

        TypefaceSpan tfSpan = new TypefaceSpan("default-bold");
        span.setSpan(tfSpan, 0, scoreSize, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The size comes from the ssound_sp_42 dimension and is converted by DensityUtils before
        // it goes into the span.
        AbsoluteSizeSpan span1 = new AbsoluteSizeSpan(DensityUtils.spToPx(AppConfig.getInstance().getApplication(),
                R.dimen.ssound_sp_42), true);
        span.setSpan(span1, 0, scoreSize, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        scoreTextView.setText(span);
    }
}
