/*
 * On a click, wraps the current question's title image URL in a one-item list and passes it to
 * AppRouter's openPreview.
 */
package com.example.ui.widget.question;

import android.view.View;

import com.galnerex.common.AppRouter;

import java.util.ArrayList;

final class ImageClickListener implements View.OnClickListener {
    private final QuestionChooseView view;

    private ImageClickListener(QuestionChooseView view) {
        this.view = view;
    }

    public static View.OnClickListener of(QuestionChooseView view){
        return new ImageClickListener(view);
    }

    @Override
    public void onClick(View v) {
        // The URL is read at click time, so it follows whichever question was set last.
        ArrayList<String> list = new ArrayList<>();
        list.add(view.question.imageUrl);
        AppRouter.getInstance().openPreview(list);
    }
}
