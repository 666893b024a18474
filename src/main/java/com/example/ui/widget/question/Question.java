package com.example.ui.widget.question;

import java.util.ArrayList;
import java.util.List;

/**
 * A choice question as QuestionChooseView shows it: an optional tip above, the title (HTML), an
 * optional title image and the options in order.
 */
public class Question {
    public String tip;
    public String title;
    public String imageUrl;
    public List<QuestionOption> options = new ArrayList<>();

    static <T extends Question> T fill(T question, String tip, String title, String imageUrl,
                                       List<? extends QuestionOption> options) {
        question.tip = tip;
        question.title = title;
        question.imageUrl = imageUrl;
        question.options = new ArrayList<>();
        if (options != null) {
            question.options.addAll(options);
        }
        return question;
    }
}
