/*
 * Renders one dictation-review row. bindDictationDetail shows the word's score, colored by grade,
 * then the correct word, then the learner's answer in the same color, and then wires a play
 * control that asks the item's presenter to play audio. handlerWayForItem casts the adapter's data
 * to DictationItemData, and getItemType returns the same layout for every position. Playback state
 * lives in the presenter reached through item.parent, so a row starts audio only when that
 * presenter reports that nothing is playing.
 */
package com.galnerex.interactive.ui.answerdetail.dictation;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseListAdapter;
import com.example.ui.adapterv1.ItemDelegate;
import com.example.ui.util.ResourceUtils;
import com.example.ui.util.ViewHelper;
import com.example.ui.widget.RecordProgress2;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.core.network.service.task.entity.XSDictationEntity;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.galnerex.interactive.R;

import java.util.List;

/**
 * des:听写详解-每个单词的信息
 *
 */
public class DictationDetailItem implements ItemDelegate {

    @Override
    public void handlerWayForItem(Object data, BaseListAdapter.BaseViewHolder holder, int position) {
        bindDictationDetail((DictationItemData) data, holder, position);
    }

    @Override
    public int getItemType(List items, int position) {
        return R.layout.ssound_item_layout_dictation_detail;
    }

    /**
     * Returns without touching any view when the item has no word. When the word has no answer,
     * only the play control is bound.
     */
    public void bindDictationDetail(final DictationItemData item, BaseListAdapter.BaseViewHolder holder, int position) {
        final XSDictationEntity.ContentBean.WordBean wordBean = item.word;
        if (wordBean == null) {
            return;
        }
        final TextView score = (TextView) holder.findView(R.id.id_dictation_detail_score_tv);
        XSDictationEntity.ContentBean.WordBean.AnswerBean bean = wordBean.getAnswer();
        if (null != bean) {
            int intScore = XSNumberFormatUtils.stringFormatInt(bean.getScore());
            int color;
            // Score bands are 0..60 for grade_1, 61..85 for grade_2 and above 85 for grade_3. For
            // example, a score of "72" parses to 72 and gets grade_2, and the same color later
            // tints the learner's answer.
            if (intScore <= 60) {
                color = R.color.ssound_color_answer_grade_1;
            } else if (intScore <= 85) {
                color = R.color.ssound_color_answer_grade_2;
            } else {
                color = R.color.ssound_color_answer_grade_3;
            }

            String value = ResourceUtils.formatString(R.string.ssound_txt_interactive_score_str, String.valueOf(intScore));
            SpannableString valueSpan = new SpannableString(value);
            // The bold, size and color spans cover the first scoreLen characters, so they mark the
            // number only when the formatted string begins with it. For 72 that means characters 0
            // to 2. Size 20 is in dp because the second argument to AbsoluteSizeSpan is true.
            int scoreLen = String.valueOf(intScore).length();
            valueSpan.setSpan(new TypefaceSpan("default-bold"), 0, scoreLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//粗体
            valueSpan.setSpan(new AbsoluteSizeSpan(20, true), 0, scoreLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//字号
            valueSpan.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(color)), 0, scoreLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//颜色
            score.setVisibility(View.VISIBLE);
            score.setText(valueSpan);
            final TextView answer = (TextView) holder.findView(R.id.id_dictation_detail_tv);
            ViewHelper.styleText(answer);
            final TextView correctAnswer = (TextView) holder.findView(R.id.id_dictation_phones_detail_tv);
            ViewHelper.styleText(correctAnswer);
            String text = wordBean.getAstring();
            // An empty correct word is shown as a fixed placeholder instead of being left blank.
            if (TextUtils.isEmpty(text)) {
                text = "未填";
            }
            correctAnswer.setText(ResourceUtils.formatString(R.string.ssound_txt_interactive_dictation_correct, text));
            String myAnswer = bean.getResult();
            // An empty or null result becomes an empty string, so SpannableString and length()
            // always get a value. The span over 0..0 then covers nothing.
            if (TextUtils.isEmpty(myAnswer)) {
                myAnswer = "";
            }
            SpannableString myAswer = new SpannableString(myAnswer);
            myAswer.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(color)), 0, myAnswer.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);//颜色
            answer.setText(myAswer);
        }

        final RecordProgress2 playRp = (RecordProgress2) holder.findView(R.id.id_dictation_detail_play_mine_rp);
        playRp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while the presenter is already playing. The control stays
                // unclickable until the callback reports completion or an error; both re-enable it
                // and tell the presenter to stop.
                if (!item.parent.isPlaying()) {
                    playRp.setClickable(false);
                    item.parent.playAudio(item, new AudioStateCallback() {
                        @Override
                        public void audioPlayComplete() {
                            playRp.setClickable(true);
                            item.parent.stopAudio();
                        }

                        @Override
                        public void audioPlayError() {
                            playRp.setClickable(true);
                            item.parent.stopAudio();
                        }

                        @Override
                        public void audioUrlDuration(long milliSecond) {
                            playRp.setProgressTime(milliSecond);
                            playRp.startProgress();
                        }
                    });
                }
            }
        });
    }
}
