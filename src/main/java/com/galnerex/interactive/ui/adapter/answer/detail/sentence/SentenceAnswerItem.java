/*
 * Adapter delegate for a single-sentence answer row, filling the same layout as the role-play
 * sentence rows from a SentenceAnswerData. The text is the precomputed qualityText when
 * SentenceAnswerData.create built it, otherwise the content's plain string. When the content has
 * an answer, the score badge and both playback buttons are wired to the presenter in data.host.
 * Without an answer the badge is hidden and both click listeners are removed. A row tap toggles
 * the evaluation panel through AnswerToggleListener, which stores the choice on the content bean.
 */
package com.galnerex.interactive.ui.adapter.answer.detail.sentence;

import android.view.View;
import android.widget.TextView;

import com.example.ui.adapterv1.ItemDelegate;
import com.example.ui.adapterv1.BaseListAdapter.BaseViewHolder;
import com.example.ui.util.ResourceUtils;
import com.example.ui.util.ViewHelper;
import com.example.ui.widget.PlayView;
import com.example.ui.widget.PlayView2;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.core.network.service.task.entity.XSSenAnswerDetailEntity;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.evaldetail.EvalDetailView;
import com.galnerex.interactive.ui.parser.InteractiveDataParser;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SentenceAnswerItem implements ItemDelegate<SentenceAnswerData> {
    @Override
    public void handlerWayForItem(SentenceAnswerData data, BaseViewHolder holder, int position) {
        bindAnswer(data, holder, position);
    }

    @Override
    public int getItemType(List<Object> list, int position) {
        return R.layout.ssound_item_layout_sentence_detail;
    }

    public void bindAnswer(final SentenceAnswerData data, BaseViewHolder holder, int position) {
        XSSenAnswerDetailEntity.ContentBean content = data.content;
        if (content == null) {
            return;
        }
        final PlayView originalPlay = holder.findView(R.id.id_sentence_detail_play_original_rp);
        final PlayView2 minePlay = holder.findView(R.id.id_sentence_detail_play_mine_rp);
        TextView sentence_tv = holder.findView(R.id.id_sentence_detail_tv);
        ViewHelper.setupTextView(sentence_tv);
        TextView score_tv = holder.findView(R.id.id_sentence_detail_score_tv);
        // qualityText is null when there was no answer or its quality JSON failed to parse in
        // create. For example, an answer with malformed quality shows getAstring() here.
        if (data.qualityText == null) {
            sentence_tv.setText(content.getAstring());
        } else {
            sentence_tv.setText(data.qualityText);
        }
        XSSenAnswerDetailEntity.ContentBean.AnswerBean answer = content.getAnswer();
        if (answer != null) {
            // A single int from stringFormatInt drives the badge text, colour and background.
            int score = XSNumberFormatUtils.stringFormatInt(answer.getScore());
            score_tv.setText(ResourceUtils.formatString(R.string.ssound_txt_interactive_score, score));
            score_tv.setTextColor(InteractiveDataParser.getScoreColor(score));
            score_tv.setBackgroundDrawable(InteractiveDataParser.getScoreBackground(score));
            score_tv.setVisibility(View.VISIBLE);
            originalPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap is ignored while the presenter reports any playback. The button
                    // animation waits for audioUrlDuration, so the play time is set before
                    // startPlay.
                    if (!data.host.isPlaying()) {
                        data.host.playOriginal(data, new AudioStateCallback() {
                            @Override
                            public void audioPlayComplete() {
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
            minePlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles playback. If the presenter is playing anything, it stops it and
                    // shows the first image. Otherwise it shows the second image and starts the
                    // recording, and completion or error restore the first image and clear the
                    // presenter's state.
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

                            @Override
                            public void audioUrlDuration(long duration) {
                            }
                        });
                    }
                }
            });
        } else {
            // Setting null listeners removes any handler left from an earlier bind of this holder,
            // so the buttons do nothing for a row without an answer.
            score_tv.setVisibility(View.GONE);
            originalPlay.setOnClickListener(null);
            minePlay.setOnClickListener(null);
        }
        EvalDetailView evalDetailView = holder.findView(R.id.evalDetailView);
        // The quality JSON is parsed again here for the panel, because qualityText only serves the
        // sentence text. expandDetail runs only after a successful parse.
        if (answer != null) {
            try {
                evalDetailView.setEvalResult(new JSONObject(answer.getQuality()));
                evalDetailView.expandDetail();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Visibility follows the content's flag, so the toggle state chosen earlier survives
        // rebinding.
        evalDetailView.setVisibility(content.isShowEvalDetail() ? View.VISIBLE : View.GONE);
        // A new toggle listener is attached on every bind, tied to this row's content and panel.
        holder.getItemView().setOnClickListener(AnswerToggleListener.create(content, evalDetailView));
    }

}
