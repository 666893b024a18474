package com.example.ui.widget.question;

import java.util.List;

/**
 * A reading question of the answer details: title and options, no picture.
 */
public class QuestionChoose extends Question {

    public static QuestionChoose create(String title, List<? extends QuestionOption> options) {
        return fill(new QuestionChoose(), null, title, null, options);
    }
}
