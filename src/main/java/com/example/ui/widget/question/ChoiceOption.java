package com.example.ui.widget.question;

/**
 * A graded option of a wrong-book choice question (see {@link QuestionOption#create}).
 */
public class ChoiceOption extends QuestionOption {

    public static ChoiceOption create(String id, String flag, String title, String pic,
                                      String correctId, String myAnswerId) {
        return fill(new ChoiceOption(), id, flag, title, pic, correctId, myAnswerId);
    }
}
