package com.example.ui.widget.question;

import java.util.List;

/**
 * A wrong-book choice question: its number line as title, and graded options.
 */
public class ChoiceQuestion extends Question {

    public static ChoiceQuestion create(String title, List<? extends QuestionOption> options) {
        return fill(new ChoiceQuestion(), null, title, null, options);
    }
}
