/*
 * Routes a view click from the answer menu screen to its presenter's submit check.
 */
package com.galnerex.interactive.ui.interactive;

import com.galnerex.interactive.ui.presenter.AnswerMenuPresenter;
import android.view.View;

/**
 * Plain view click listener; each click calls checkSubmit on the activity's AnswerMenuPresenter.
 */
final class AnswerMenuClickListener implements View.OnClickListener {

    private final AnswerMenuActivity activity;

    private AnswerMenuClickListener(AnswerMenuActivity activity) {
        this.activity = activity;
    }

    /**
     * Each call returns a new listener bound to the given activity.
     */
    public static View.OnClickListener create(AnswerMenuActivity activity) {
        return new AnswerMenuClickListener(activity);
    }

    /**
     * mCoreHandler is read and cast on every click, so it must hold an AnswerMenuPresenter by then
     * or the cast throws ClassCastException.
     */
    @Override
    public void onClick(View view) {
        ((AnswerMenuPresenter) activity.mCoreHandler).checkSubmit();
    }
}
