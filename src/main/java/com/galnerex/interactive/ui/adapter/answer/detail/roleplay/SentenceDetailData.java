/*
 * Pairs one role-play sentence with the AnswerDetailsPresenter that plays its audio.
 * SentenceDetailItem reads both fields and passes the whole object back to the presenter's
 * playOriginal and playRecord.
 */
package com.galnerex.interactive.ui.adapter.answer.detail.roleplay;

import com.ixnevel.corelib.core.network.service.task.entity.XSRolePlayAnswerDetailEntity;
import com.galnerex.interactive.ui.presenter.AnswerDetailsPresenter;

public class SentenceDetailData{

    public XSRolePlayAnswerDetailEntity.ContentBean.SectionBean.SentenceBean sentence;

    public AnswerDetailsPresenter host;

    public static SentenceDetailData create(AnswerDetailsPresenter presenter, XSRolePlayAnswerDetailEntity.ContentBean.SectionBean.SentenceBean sentence) {
        SentenceDetailData detailData = new SentenceDetailData();
        detailData.host = presenter;
        detailData.sentence = sentence;
        return detailData;
    }
}
