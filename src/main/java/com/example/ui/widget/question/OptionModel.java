package com.example.ui.widget.question;

/**
 * A graded option of a reading question in the answer details (see {@link QuestionOption#create}).
 */
public class OptionModel extends QuestionOption {

    public static OptionModel create(String id, String flag, String title, String pic,
                                     String correctId, String myAnswer) {
        return fill(new OptionModel(), id, flag, title, pic, correctId, myAnswer);
    }
}
