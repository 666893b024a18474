package com.galnerex.practive.ui.practice;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.practice.entity.NewChooseBookEntity;

import java.util.List;

/**
 * View of the book chooser: the versions of the periods and the grades (books) of the selected
 * one; choosing a grade saves it as the book in use and closes the page.
 */
public interface ChooseBookUI extends IUIOption {

    void showVersionsAndGrades(List<NewChooseBookEntity.VersionPeriodInfoBean> versionList,
                               List<NewChooseBookEntity.VersionPeriodInfoBean.VersionGradesBean> gradeList);

    /**
     * The selection moved from version preSele to currentSele, whose grades are shown.
     */
    void updateGradeSelection(int preSele, int currentSele,
                              List<NewChooseBookEntity.VersionPeriodInfoBean.VersionGradesBean> gradesBeanList);

    void dismissLoadingDialog();

    /**
     * The chosen book was saved.
     */
    void closePage();

    void showNoNet();

    /**
     * No versions could be loaded.
     */
    void showEmptyState();
}
