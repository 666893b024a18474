package com.galnerex.interactive.ui.adapter.answer.detail.question;

import com.galnerex.interactive.ui.adapter.answer.detail.AnswerDetailBase;
import com.ixnevel.corelib.core.network.service.task.entity.XSAnswerDetailEntity;

/**
 * A single-choice question with its options, the right one and the one picked.
 */
public class QuestionChooseData extends AnswerDetailBase {

    public static QuestionChooseData create(XSAnswerDetailEntity entity) {
        QuestionChooseData data = new QuestionChooseData();
        data.entity = entity;
        return data;
    }
}
