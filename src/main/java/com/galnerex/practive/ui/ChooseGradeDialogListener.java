/*
 * Dialog button handler pairing one NewChooseTextBookActivity with a grade fixed at creation. On
 * click it passes both, plus the dialog and the pressed button, to the activity's static
 * onGradeDialogClick.
 */
package com.galnerex.practive.ui;

import android.content.DialogInterface;

import com.ixnevel.corelib.core.network.service.practice.entity.NewChooseBookEntity;

final class ChooseGradeDialogListener implements DialogInterface.OnClickListener {
    private final NewChooseTextBookActivity activity;
    private final NewChooseBookEntity.VersionPeriodInfoBean.VersionGradesBean gradesBean;

    private ChooseGradeDialogListener(NewChooseTextBookActivity activity, NewChooseBookEntity.VersionPeriodInfoBean.VersionGradesBean gradesBean) {
        this.activity = activity;
        this.gradesBean = gradesBean;
    }

    public static DialogInterface.OnClickListener create(NewChooseTextBookActivity activity, NewChooseBookEntity.VersionPeriodInfoBean.VersionGradesBean gradesBean) {
        return new ChooseGradeDialogListener(activity, gradesBean);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The grade was captured when the listener was made, so a click reports that grade even if
        // other grades were picked later. which is the button or item index Android supplies.
        NewChooseTextBookActivity.onGradeDialogClick(activity, gradesBean, dialog, which);
    }
}
