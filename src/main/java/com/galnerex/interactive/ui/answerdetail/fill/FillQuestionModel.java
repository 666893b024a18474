package com.galnerex.interactive.ui.answerdetail.fill;

import com.galnerex.interactive.ui.adapter.answer.detail.AnswerDetailBase;
import com.galnerex.interactive.ui.answerdetail.items.ClozeAnswerModel.BlankAnswer;

import java.util.ArrayList;

/**
 * A quick-fill question: its text with the blanks, and the answer of each blank.
 */
public class FillQuestionModel extends AnswerDetailBase {

    public String content;
    public ArrayList<BlankAnswer> blanks;
}
