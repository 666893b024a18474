/*
 * Holds one explanation row of a reading passage's sub-question; AnswerDetailsAdapter builds it
 * from the picked and right option flags and then sets its entity.
 */
package com.galnerex.interactive.ui.detail.answer.items;

import android.text.TextUtils;

import com.galnerex.interactive.ui.adapter.answer.detail.AnswerDetailBase;

/**
 * The explanation of a reading question: the option picked, the right option and why.
 */
public class ExplainedEntity extends AnswerDetailBase {

    /**
     * Option flags, empty when none was picked or marked right.
     */
    public String myAnswer;
    public String correctAnswer;
    public String explanation;

    public static ExplainedEntity create(String myAnswer, String correctAnswer, String explanation) {
        ExplainedEntity entity = new ExplainedEntity();
        entity.myAnswer = myAnswer;
        entity.correctAnswer = correctAnswer;
        entity.explanation = explanation;
        return entity;
    }

    /**
     * A blank pick is never right, so two empty flags give false.
     */
    public boolean isCorrect() {
        return !TextUtils.isEmpty(myAnswer) && TextUtils.equals(myAnswer, correctAnswer);
    }
}
