/*
 * Binds one word result row in the answer detail list. It fills the score from the item's content
 * bean. It also fills the word and its per-phone scores, parsed from the answer's quality JSON. It
 * wires an original-audio button and a PlayView2 toggle through the presenter. It sets up the
 * evaluation detail view, whose visibility follows the bean's showEvalDetail flag, and tapping the
 * row flips that flag through EvalDetailClickListener.
 */
package com.galnerex.interactive.ui.answer.worddetail;

import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseListAdapter;
import com.example.ui.adapterv1.ItemDelegate;
import com.example.ui.util.ResourceUtils;
import com.example.ui.util.ViewHelper;
import com.example.ui.widget.PlayView;
import com.example.ui.widget.PlayView2;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.core.network.service.task.entity.XSWordsAnswerDetailEntity;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.evaldetail.WordEvalDetailView;
import com.galnerex.interactive.ui.parser.InteractiveDataParser;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WordDetailItemDelegate implements ItemDelegate {

    @Override
    public void handlerWayForItem(Object o, BaseListAdapter.BaseViewHolder viewHolder, int position) {
        bindWordDetail((WordDetailItem) o, viewHolder, position);
    }

    @Override
    public int getItemType(List dataSet, int position) {
        // Every row bound here uses the word detail layout as its view type.
        return R.layout.ssound_item_layout_words_detail;
    }

    public void bindWordDetail(final WordDetailItem item, BaseListAdapter.BaseViewHolder viewHolder, int position) {
        XSWordsAnswerDetailEntity.ContentBean bean = item.content;
        // A null content bean leaves the row's views and listeners as they were.
        if (bean != null) {
            TextView scoreView = (TextView) viewHolder.findView(R.id.id_word_detail_score_tv);
            XSWordsAnswerDetailEntity.ContentBean.AnswerBean answerInfo = bean.getAnswer();
            if (answerInfo != null) {
                // The score string is converted to an int before display and coloring, so the
                // shown text and the color both use the integer value.
                int score = XSNumberFormatUtils.stringFormatInt(answerInfo.getScore());
                String scoreText = ResourceUtils.formatString(R.string.ssound_txt_interactive_score_str, String.valueOf(score));
                scoreView.setText(scoreText);
                scoreView.setTextColor(InteractiveDataParser.getScoreColor(score));
                TextView wordTv = (TextView) viewHolder.findView(R.id.id_word_detail_tv);
                TextView phonesTv = (TextView) viewHolder.findView(R.id.id_word_phones_detail_tv);
                // Word and phone views are reset and the phone text cleared first, so a rebound
                // row does not keep the previous word's phones when no new text is set.
                ViewHelper.resetView(wordTv);
                ViewHelper.resetView(phonesTv);
                phonesTv.setText("");
                String quality = answerInfo.getQuality();
                // The word text is set only after the quality string parses as JSON; an empty or
                // invalid quality leaves wordTv as resetView left it.
                if (!TextUtils.isEmpty(quality)) {
                    try {
                        JSONObject jsonObject = new JSONObject(quality);
                        Spanned spanned = InteractiveDataParser.buildPhoneScoreText(jsonObject);
                        // Phone scores replace the cleared text only when the builder returns
                        // non-empty text.
                        if (!TextUtils.isEmpty(spanned)) {
                            phonesTv.setText(spanned);
                        }
                        wordTv.setText(item.content.getAstring());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            final PlayView originalPlayView = (PlayView) viewHolder.findView(R.id.id_sentence_detail_play_original_rp);
            // The original-audio button starts playback only while the presenter is idle; a tap
            // during playback does nothing, unlike the PlayView2 toggle, which stops it.
            originalPlayView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean playing = item.host.isPlaying();
                    if (!playing) {
                        item.host.playOriginal(item, new AudioStateCallback() {
                            @Override
                            public void audioPlayComplete() {
                                // Completion and error both stop the presenter and end the
                                // button's play state.
                                item.host.stopPlay();
                                originalPlayView.onPlayEnd();
                            }

                            @Override
                            public void audioPlayError() {
                                item.host.stopPlay();
                                originalPlayView.onPlayEnd();
                            }

                            @Override
                            public void audioUrlDuration(long timeMillis) {
                                // The play time is set from the reported duration before the
                                // button's play display starts, so it is not started until the
                                // duration is known.
                                originalPlayView.setPlayTime(timeMillis);
                                originalPlayView.startPlay();
                            }
                        });
                    }
                }
            });

            final PlayView2 playView2 = (PlayView2) viewHolder.findView(R.id.playView2);
            // The PlayView2 toggle is handled by PlayClickListener and shares the same presenter.
            playView2.setOnClickListener(PlayClickListener.create(this,item,playView2));


            // The flag is read from the bean, so the visibility set below follows the stored state
            // and not whatever a recycled view last showed.
            boolean expandDetail = bean.isShowEvalDetail();
            final WordEvalDetailView evalDetailView = (WordEvalDetailView) viewHolder.findView(R.id.evalDetailView);
            try {
                // A word without an answer or quality parses "" and fails like bad JSON.
                JSONObject parser = new JSONObject(answerInfo == null || answerInfo.getQuality() == null ? "" : answerInfo.getQuality());
                // The detail view is given the result and expanded on every bind; its visibility
                // is decided separately below.
                evalDetailView.setEvalResult(parser);
                evalDetailView.expandDetail();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Same rule as EvalDetailClickListener: show only when flagged and the view has
            // content, otherwise hide.
            if (expandDetail) {
                if (!evalDetailView.isEmpty()) {
                    evalDetailView.setVisibility(View.VISIBLE);
                }
            } else {
                evalDetailView.setVisibility(View.GONE);
            }
            View itemView = viewHolder.getItemView();
            // A tap anywhere on the row toggles the detail through the bean flag.
            itemView.setOnClickListener(EvalDetailClickListener.create(bean, evalDetailView));
        }
    }

}
