package com.example.ui.widget.question;

/**
 * Loads the question's title image when run, so loading waits for the view's message queue.
 */
final class TitleImageRunnable implements Runnable {
    private final QuestionChooseView view;

    private TitleImageRunnable(QuestionChooseView view) {
        this.view = view;
    }

    public static Runnable of(QuestionChooseView view) {
        return new TitleImageRunnable(view);
    }

    @Override
    public void run() {
        view.loadTitleImage();
    }
}
