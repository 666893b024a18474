/*
 * Click listener for the submit control of OpenQuestionActivity. Each tap calls onNextClick on the
 * activity's presenter, which must be an OpenQuestionPresenter for the cast to succeed.
 */
package com.galnerex.interactive.ui.interactive;

import com.galnerex.interactive.ui.presenter.OpenQuestionPresenter;
import android.view.View;

final class OpenQuestionSubmitClickListener implements View.OnClickListener {

    private final OpenQuestionActivity activity;

    private OpenQuestionSubmitClickListener(OpenQuestionActivity target) {
        activity = target;
    }

    public static View.OnClickListener create(OpenQuestionActivity activity) {
        return new OpenQuestionSubmitClickListener(activity);
    }

    @Override public void onClick(View view) {
        ((OpenQuestionPresenter) activity.mCoreHandler).onNextClick();
    }
}
