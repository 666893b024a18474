/*
 * Binds a sentence-detail row: its text, score badge, two playback buttons and a collapsible
 * evaluation-detail view. The text is the score-colored coloredText when SentenceData has it,
 * otherwise the sentences joined as plain text. Both buttons go through the shared presenter in
 * data.entity. Its isPlaying state decides whether a click starts or stops audio, and
 * resetPlayState runs when playback completes or fails. The detail view is filled from the bean's
 * quality JSON and is shown or hidden from the bean's stored flag, which EvalToggleListener flips
 * on row clicks.
 */
package com.galnerex.interactive.ui.adapter.answer.detail.text;

import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseListAdapter;
import com.example.ui.adapterv1.ItemDelegate;
import com.example.ui.util.ResourceUtils;
import com.example.ui.util.ViewHelper;
import com.example.ui.widget.PlayView;
import com.example.ui.widget.PlayView2;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.core.network.service.task.entity.XSTextAnswerDetailEntity;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.evaldetail.EvalDetailView;
import com.galnerex.interactive.ui.parser.InteractiveDataParser;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 课文的句子数据
 *
 */

public class SentenceDetailItem implements ItemDelegate {
    @Override
    public void handlerWayForItem(Object item, BaseListAdapter.BaseViewHolder holder, int position) {
        SentenceData data = (SentenceData) item;
        bind(data, holder, position);
    }

    @Override
    public int getItemType(List items, int position) {
        return R.layout.ssound_item_layout_sentence_detail;
    }

    public void bind(final SentenceData data, BaseListAdapter.BaseViewHolder holder, int position) {
        XSTextAnswerDetailEntity.ContentBean.DuanBean duan = data.duan;
        // Without a bean, none of the row's views are touched.
        if (duan == null) {
            return;
        }
        final PlayView originalPlayView = (PlayView) holder.findView(R.id.id_sentence_detail_play_original_rp);
        final PlayView2 minePlayView = (PlayView2) holder.findView(R.id.id_sentence_detail_play_mine_rp);
        TextView contentTV = (TextView) holder.findView(R.id.id_sentence_detail_tv);
        TextView scoreTV = (TextView) holder.findView(R.id.id_sentence_detail_score_tv);
        ViewHelper.applyTextStyle(contentTV);
        Spanned coloredText=data.coloredText;
        if (coloredText==null){
            List<XSTextAnswerDetailEntity.ContentBean.DuanBean.SentenceBean> sentenceBeanList =
                    duan.getSentence();
            StringBuilder builder=new StringBuilder();
            for (XSTextAnswerDetailEntity.ContentBean.DuanBean.SentenceBean bean : sentenceBeanList) {
                // Each sentence is followed by one space, so the text ends with a trailing space.
                builder.append(bean.getText()).append(" ");
            }
            contentTV.setText(builder.toString());
        }else{
            contentTV.setText(coloredText);
        }
        int score = duan.getScore();
        scoreTV.setText(ResourceUtils.formatString(R.string.ssound_txt_interactive_score,score));
        // The text color and the background both come from the same score through
        // InteractiveDataParser.
        scoreTV.setTextColor(InteractiveDataParser.getScoreColor(score));
        scoreTV.setBackgroundDrawable(InteractiveDataParser.getScoreBackground(score));
        scoreTV.setVisibility(View.VISIBLE);

        originalPlayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click while the presenter reports any playback is ignored, not queued.
                if (!data.entity.isPlaying()) {
                    data.entity.playOriginal(data, new AudioStateCallback() {
                        @Override
                        public void audioPlayComplete() {
                            originalPlayView.onPlayEnd();
                            data.entity.resetPlayState();
                        }

                        @Override
                        public void audioPlayError() {
                            originalPlayView.onPlayEnd();
                            data.entity.resetPlayState();
                        }

                        @Override
                        public void audioUrlDuration(long duration) {
                            // The play view's timer starts only once the duration is reported, so
                            // its progress matches the clip.
                            originalPlayView.setPlayTime(duration);
                            originalPlayView.startPlay();
                        }
                    });
                }
            }
        });

        minePlayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button toggles. While anything is playing, it stops playback, which can be
                // original audio started by the other button, and restores the first image.
                if (data.entity.isPlaying()) {
                    data.entity.stopPlay();
                    data.entity.resetPlayState();
                    minePlayView.showFirstImage();
                } else {
                    // The second image shows while the recording plays. The first image returns on
                    // completion, on error or on a stop click.
                    minePlayView.showSecondImage();
                    data.entity.playRecord(data, new AudioStateCallback() {
                        @Override
                        public void audioPlayComplete() {
                            minePlayView.showFirstImage();
                            data.entity.resetPlayState();
                        }

                        @Override
                        public void audioPlayError() {
                            minePlayView.showFirstImage();
                            data.entity.resetPlayState();
                        }

                        @Override
                        public void audioUrlDuration(long duration) {

                        }
                    });
                }
            }
        });

        //测评详情
        EvalDetailView evalDetailView = (EvalDetailView) holder.findView(R.id.evalDetailView);
        // When the quality string is not valid JSON, the detail view is neither filled nor
        // expanded here.
        try {
            JSONObject jsonObject = new JSONObject(duan.getQuality());
            evalDetailView.setEvalResult(jsonObject);
            evalDetailView.expandDetail();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Visibility comes from the flag on the bean, so a rebound row keeps its expanded or
        // collapsed state. The row click listener set next flips that flag.
        int visibility = duan.isShowEvalDetail() ? View.VISIBLE : View.GONE;
        evalDetailView.setVisibility(visibility);

        //设置评分详情的展开和收缩
        holder.getItemView().setOnClickListener(
                EvalToggleListener.create(duan, evalDetailView));
    }
}
