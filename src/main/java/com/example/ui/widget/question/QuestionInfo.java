package com.example.ui.widget.question;

import java.util.List;

/**
 * A graded choice question of the answer details, optionally with a heading shown as its tip.
 */
public class QuestionInfo extends Question {

    public static QuestionInfo create(String title, String imageUrl, List<? extends QuestionOption> options) {
        return fill(new QuestionInfo(), null, title, imageUrl, options);
    }

    public static QuestionInfo createWithTitle(String heading, String title, String imageUrl,
                                               List<? extends QuestionOption> options) {
        return fill(new QuestionInfo(), heading, title, imageUrl, options);
    }
}
