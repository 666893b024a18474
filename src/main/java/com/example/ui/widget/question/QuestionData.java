package com.example.ui.widget.question;

import java.util.List;

/**
 * A choice question being answered: title, optional picture and selectable options.
 */
public class QuestionData extends Question {

    public static QuestionData create(String title, String imageUrl, List<? extends QuestionOption> options) {
        return fill(new QuestionData(), null, title, imageUrl, options);
    }

    public static QuestionData create(String title, List<? extends QuestionOption> options) {
        return create(title, null, options);
    }
}
