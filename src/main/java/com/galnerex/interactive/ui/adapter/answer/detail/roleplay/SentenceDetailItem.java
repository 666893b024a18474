/*
 * Adapter delegate that binds one role-play sentence row: the sentence text, a score badge, two
 * playback buttons and a collapsible evaluation panel. Both buttons route audio through the
 * presenter held in data.host. Its isPlaying state decides whether a tap starts new audio, and
 * every audio callback calls clearPlayingState when playback ends or fails. Tapping anywhere on
 * the row toggles the evaluation panel through EvalToggleListener, which keeps the choice on the
 * sentence entity.
 */
package com.galnerex.interactive.ui.adapter.answer.detail.roleplay;

import android.view.View;
import android.widget.TextView;

import com.example.ui.adapterv1.ItemDelegate;
import com.example.ui.adapterv1.BaseListAdapter.BaseViewHolder;
import com.example.ui.util.ResourceUtils;
import com.example.ui.util.ViewHelper;
import com.example.ui.widget.PlayView;
import com.example.ui.widget.PlayView2;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.core.network.service.task.entity.XSRolePlayAnswerDetailEntity;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.evaldetail.EvalDetailView;
import com.galnerex.interactive.ui.parser.InteractiveDataParser;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SentenceDetailItem implements ItemDelegate<SentenceDetailData> {
    @Override
    public void handlerWayForItem(SentenceDetailData data, BaseViewHolder holder, int position) {
        bindSentence(data, holder, position);
    }

    @Override
    public int getItemType(List<Object> list, int position) {
        // Returns the same layout id as SentenceAnswerItem, so both row kinds fill one layout.
        return R.layout.ssound_item_layout_sentence_detail;
    }

    public void bindSentence(final SentenceDetailData data, BaseViewHolder holder, int position) {
        XSRolePlayAnswerDetailEntity.ContentBean.SectionBean.SentenceBean sentence = data.sentence;
        if (sentence == null) {
            return;
        }
        final PlayView originalPlay = holder.findView(R.id.id_sentence_detail_play_original_rp);
        final PlayView2 minePlay = holder.findView(R.id.id_sentence_detail_play_mine_rp);
        TextView sentence_tv = holder.findView(R.id.id_sentence_detail_tv);
        ViewHelper.setupTextView(sentence_tv);
        TextView score_tv = holder.findView(R.id.id_sentence_detail_score_tv);
        sentence_tv.setText(sentence.getSpannableString());
        // The score string is converted once with stringFormatInt, and that single int drives the
        // badge text, colour and background so the three agree.
        int score = XSNumberFormatUtils.stringFormatInt(sentence.getScore());
        score_tv.setText(ResourceUtils.formatString(R.string.ssound_txt_interactive_score, score));
        score_tv.setTextColor(InteractiveDataParser.getScoreColor(score));
        score_tv.setBackgroundDrawable(InteractiveDataParser.getScoreBackground(score));
        score_tv.setVisibility(View.VISIBLE);
        // 对话原音
        originalPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap is ignored while the presenter reports any playback. The button only
                // starts animating when audioUrlDuration reports the clip length, which sets the
                // play time before startPlay.
                if (!data.host.isPlaying()) {
                    data.host.playOriginal(data, new AudioStateCallback() {
                        @Override
                        public void audioPlayComplete() {
                            // Completion and error are handled identically: the button's playback
                            // display ends and the presenter's playing state is cleared, so a
                            // failed clip leaves the row as a finished one does.
                            originalPlay.onPlayEnd();
                            data.host.clearPlayingState();
                        }

                        @Override
                        public void audioPlayError() {
                            originalPlay.onPlayEnd();
                            data.host.clearPlayingState();
                        }

                        @Override
                        public void audioUrlDuration(long duration) {
                            originalPlay.setPlayTime(duration);
                            originalPlay.startPlay();
                        }
                    });
                }
            }
        });
        // 我的发音
        minePlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts as a toggle. If any audio is playing, including original audio started from
                // this row, it stops it, clears the state and restores the first image. Otherwise
                // it shows the second image before starting the recording.
                if (data.host.isPlaying()) {
                    data.host.stopPlay();
                    data.host.clearPlayingState();
                    minePlay.showFirstImage();
                } else {
                    minePlay.showSecondImage();
                    data.host.playRecord(data, new AudioStateCallback() {
                        @Override
                        public void audioPlayComplete() {
                            minePlay.showFirstImage();
                            data.host.clearPlayingState();
                        }

                        @Override
                        public void audioPlayError() {
                            minePlay.showFirstImage();
                            data.host.clearPlayingState();
                        }

                        // The duration is unused here, because the image swap already happened
                        // before playRecord was called.
                        @Override
                        public void audioUrlDuration(long duration) {
                        }
                    });
                }
            }
        });
        EvalDetailView evalDetailView = holder.findView(R.id.evalDetailView);
        try {
            // getQuality() holds the evaluation as JSON text. expandDetail runs only after a
            // successful parse.
            evalDetailView.setEvalResult(new JSONObject(sentence.getQuality()));
            evalDetailView.expandDetail();
        } catch (JSONException e) {
            e.printStackTrace();
            // On a parse failure the panel is given an empty JSONObject instead of the unparsed
            // text.
            evalDetailView.setEvalResult(new JSONObject());
        }
        // Visibility comes from the flag on the sentence, not from the view, so a rebound row
        // shows the state last set by EvalToggleListener.
        evalDetailView.setVisibility(sentence.isShowEvalDetail() ? View.VISIBLE : View.GONE);
        // A new listener is attached on every bind, tied to this row's sentence and panel.
        holder.getItemView().setOnClickListener(EvalToggleListener.create(sentence, evalDetailView));
    }

}
