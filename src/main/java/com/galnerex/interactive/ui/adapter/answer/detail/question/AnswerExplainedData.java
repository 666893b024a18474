package com.galnerex.interactive.ui.adapter.answer.detail.question;

import android.text.TextUtils;

import com.galnerex.interactive.ui.adapter.answer.detail.AnswerDetailBase;
import com.ixnevel.corelib.core.network.service.task.entity.XSAnswerDetailEntity;

/**
 * The explanation of a single-choice question: the option picked (its flag), the right one and,
 * from the entity, why.
 */
public class AnswerExplainedData extends AnswerDetailBase {

    public String myAnswer;
    public String correctAnswer;

    /**
     * Reads the right option (is_ok "1") and the picked one (my_answer's result is an option id)
     * from the entity.
     */
    public static AnswerExplainedData create(XSAnswerDetailEntity entity) {
        AnswerExplainedData data = new AnswerExplainedData();
        data.entity = entity;
        String picked = entity.getMy_answer() == null ? "" : entity.getMy_answer().getResult();
        data.myAnswer = "";
        data.correctAnswer = "";
        if (entity.getAnswer() != null) {
            for (XSAnswerDetailEntity.AnswerBean bean : entity.getAnswer()) {
                if (TextUtils.equals("1", bean.getIs_ok())) {
                    data.correctAnswer = bean.getFlag();
                }
                if (!TextUtils.isEmpty(picked) && TextUtils.equals(picked, bean.getId())) {
                    data.myAnswer = bean.getFlag();
                }
            }
        }
        return data;
    }

    public boolean isCorrect() {
        return !TextUtils.isEmpty(myAnswer) && TextUtils.equals(myAnswer, correctAnswer);
    }
}
