package com.example.ui.widget.question;

import java.util.List;

/**
 * A graded reading question of the answer details: title and options.
 */
public class QuestionMode extends Question {

    public static QuestionMode create(String title, List<? extends QuestionOption> options) {
        return fill(new QuestionMode(), null, title, null, options);
    }
}
