/*
 * Prepares a single-sentence answer for display. It keeps the content and presenter, and builds
 * qualityText once from the answer's quality JSON using
 * InteractiveDataParser.buildCharDetailsText.
 */
package com.galnerex.interactive.ui.adapter.answer.detail.sentence;

import android.text.Spanned;

import com.ixnevel.corelib.core.network.service.task.entity.XSSenAnswerDetailEntity;
import com.galnerex.interactive.ui.parser.InteractiveDataParser;
import com.galnerex.interactive.ui.presenter.AnswerDetailsPresenter;

import org.json.JSONException;
import org.json.JSONObject;

public class SentenceAnswerData {

    public XSSenAnswerDetailEntity.ContentBean content;

    public AnswerDetailsPresenter host;

    public Spanned qualityText;

    public static SentenceAnswerData create(AnswerDetailsPresenter presenter, XSSenAnswerDetailEntity.ContentBean contentBean) {
        SentenceAnswerData answerData = new SentenceAnswerData();
        answerData.content = contentBean;
        answerData.host = presenter;
        // create calls getAnswer on contentBean, so contentBean must not be null. qualityText
        // stays null when there is no answer or the JSON does not parse, and SentenceAnswerItem
        // then shows the content's plain string instead.
        XSSenAnswerDetailEntity.ContentBean.AnswerBean answer = contentBean.getAnswer();
        if (answer != null) {
            try {
                answerData.qualityText = InteractiveDataParser.buildCharDetailsText(new JSONObject(answer.getQuality()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return answerData;
    }
}
