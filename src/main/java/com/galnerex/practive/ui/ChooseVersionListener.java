/*
 * Receives grade choices from GradeDelegate and hands each grade, with the
 * NewChooseTextBookActivity given to create, to the static confirmGradeChoice.
 */
package com.galnerex.practive.ui;

import com.ixnevel.corelib.core.network.service.practice.entity.NewChooseBookEntity;
import com.galnerex.practive.adapter.delegate.GradeDelegate;

final class ChooseVersionListener implements GradeDelegate.OnGradeSelectListener {
    private final NewChooseTextBookActivity activity;

    private ChooseVersionListener(NewChooseTextBookActivity activity) {
        this.activity = activity;
    }

    public static GradeDelegate.OnGradeSelectListener create(NewChooseTextBookActivity activity) {
        return new ChooseVersionListener(activity);
    }

    @Override
    public void onGradeSelected(NewChooseBookEntity.VersionPeriodInfoBean.VersionGradesBean grade) {
        // No check happens here, so whatever grade the delegate passes, null included, reaches
        // confirmGradeChoice as is.
        NewChooseTextBookActivity.confirmGradeChoice(activity, grade);
    }
}
