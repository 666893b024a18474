/*
 * Builds the data for one sentence-detail row from a response bean and the presenter that plays
 * its audio. create copies the token id and sound and turns each sentence's sound path into a full
 * URL. It colors each sentence's words by score and parses the bean's quality JSON into
 * coloredText. SentenceDetailItem shows coloredText in place of plain sentence text.
 */
package com.galnerex.interactive.ui.adapter.answer.detail.text;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.example.ui.util.ResourceUtils;
import com.ixnevel.corelib.core.network.service.task.entity.XSTextAnswerDetailEntity;
import com.galnerex.core.security.crypto.AppConfig;
import com.galnerex.interactive.ui.parser.InteractiveDataParser;
import com.galnerex.interactive.ui.presenter.AnswerDetailsPresenter;
import com.galnerex.interactive.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 课文的数据类
 */

public class SentenceData {
    public XSTextAnswerDetailEntity.ContentBean.DuanBean duan;
    /**
     * Despite its name, this holds the presenter the row uses for playback and play state.
     */
    public AnswerDetailsPresenter entity;
    public String tokenId;
    public String duanSound;
    public List<String> soundUrls;
    /**
     * This is null when the quality string is not valid JSON, and the row then shows plain
     * sentence text.
     */
    public Spanned coloredText;


    public static SentenceData create(XSTextAnswerDetailEntity.ContentBean.DuanBean duan,
                                      AnswerDetailsPresenter entity) {

        SentenceData data = new SentenceData();
        data.duan = duan;
        data.entity = entity;

        SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder();
        List<XSTextAnswerDetailEntity.ContentBean.DuanBean.SentenceBean> sentenceBeanList =
                duan.getSentence();
        data.tokenId = duan.getToken_id();
        data.duanSound = duan.getDuan_sound();
        List<String> soundUrlList = new ArrayList<>();
        for (XSTextAnswerDetailEntity.ContentBean.DuanBean.SentenceBean bean : sentenceBeanList) {
            String sound = bean.getSound();
            // Every sentence adds a URL, made of the configured data URL followed by the sound
            // path. This includes sentences skipped below, so list positions follow sentence
            // order.
            soundUrlList.add(AppConfig.getInstance().getDataUrl() + sound);
            List<XSTextAnswerDetailEntity.ContentBean.DuanBean.SentenceBean.SntDetailsBean> snt_details = bean.getSnt_details();
            String text = bean.getText();
            if (snt_details == null || TextUtils.isEmpty(text)) {
                continue;
            }
            SpannableString textSpannableString = new SpannableString(text);
            applySpans(mSpannableStringBuilder, snt_details, text, textSpannableString);
        }
        try {
            JSONObject jsonObject = new JSONObject(duan.getQuality());
            data.coloredText = InteractiveDataParser.buildDetailsText(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        data.soundUrls = soundUrlList;
        return data;
    }

    /**
     * 添加样式
     */
    private static void applySpans(SpannableStringBuilder mSpannableStringBuilder,
                                   List<XSTextAnswerDetailEntity.ContentBean.DuanBean.SentenceBean.SntDetailsBean> snt_details,
                                   String text,
                                   SpannableString textSpannableString) {
        try {
            int spanStartIndex = 0, spanEndIndex = 0;
            for (XSTextAnswerDetailEntity.ContentBean.DuanBean.SentenceBean.SntDetailsBean word : snt_details) {
                String word1 = word.getCharX();
                // Each word is searched from where the previous span ended, so repeated words
                // match successive occurrences. In "a cat a dog" with the words a, cat, a, the
                // spans are 0–1, 2–5 and 6–7.
                int indexOfStartX = text.indexOf(word1, spanStartIndex);
                // When a word is not found, the span starts at the previous end and covers as many
                // characters as the word has.
                if (indexOfStartX != -1) {
                    spanStartIndex = indexOfStartX;
                }
                spanEndIndex = spanStartIndex + word1.length();
                int score = word.getScore();
                int colorResId = 0;
                // Score bands are 85 and up for grade 3, 60 to 84 for grade 2, and below 60 for
                // grade 1. For example, a score of 72 gives grade 2.
                if (score >= 85) {
                    colorResId = R.color.ssound_color_answer_grade_3;
                } else if (score >= 60) {
                    colorResId = R.color.ssound_color_answer_grade_2;
                } else {
                    colorResId = R.color.ssound_color_answer_grade_1;
                }
                ForegroundColorSpan foregroundColorSpan =
                        new ForegroundColorSpan(ResourceUtils.getColor(colorResId));
                textSpannableString.setSpan(foregroundColorSpan, spanStartIndex, spanEndIndex,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanStartIndex = spanEndIndex;
            }
            mSpannableStringBuilder.append(textSpannableString);
        } catch (Exception e) {
        }
    }
}
