package com.galnerex.interactive.ui.answerdetail.items;

import android.text.TextUtils;

import com.galnerex.interactive.ui.adapter.answer.detail.AnswerDetailBase;

/**
 * The explanation of one sub-question: the option picked, the right option and why.
 */
public class ExplainedModel extends AnswerDetailBase {

    public String myAnswer;
    public String correctAnswer;
    public String explained;

    public static ExplainedModel create(String myAnswer, String correctAnswer, String explained) {
        ExplainedModel model = new ExplainedModel();
        model.myAnswer = myAnswer;
        model.correctAnswer = correctAnswer;
        model.explained = explained;
        return model;
    }

    /**
     * Right when an option was picked and it is the right one.
     */
    public boolean isCorrect() {
        return !TextUtils.isEmpty(myAnswer) && TextUtils.equals(myAnswer, correctAnswer);
    }
}
