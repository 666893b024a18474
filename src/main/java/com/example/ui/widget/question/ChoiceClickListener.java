/*
 * Makes the question rows single-choice: a click deselects every row label and option, selects the
 * clicked row and its option, and reports that option's id, flag and title to the listener if one
 * is set.
 */
package com.example.ui.widget.question;

import android.view.View;
import android.widget.TextView;

import com.example.ui.R;

final class ChoiceClickListener implements View.OnClickListener{
    private final QuestionChooseView view;

    private ChoiceClickListener(QuestionChooseView view) {
        this.view = view;
    }

    public static View.OnClickListener of(QuestionChooseView view){
        return new ChoiceClickListener(view);
    }

    @Override
    public void onClick(View v) {
        int count = view.answerContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View answerView = view.answerContainer.getChildAt(i);
            TextView label = (TextView) answerView.findViewById(R.id.id_view_question_choose_item_tv);
            label.setSelected(false);
            // indexOfChild equals i here, so rows and options are matched by position, which holds
            // because setQuestion adds one row per option in order.
            int index = view.answerContainer.indexOfChild(answerView);
            view.question.options.get(index).selected = false;
        }
        TextView label = (TextView) v.findViewById(R.id.id_view_question_choose_item_tv);
        label.setSelected(true);
        int index = view.answerContainer.indexOfChild(v);
        QuestionOption ac = view.question.options.get(index);
        ac.selected = true;
        if(view.listener!=null){
            view.listener.onItemSelected(ac.id, ac.flag,ac.title);
        }
    }
}
