package com.galnerex.interactive.ui.presenter;

import com.galnerex.common.entity.MenuEntity;

/**
 * Presenter of the answer menu. The menu's work is FinishSentencePresenter's: the menu entity is
 * loaded by its code, the submit button checks the groups first, and the result id is the work id.
 */
public class AnswerMenuPresenter extends FinishSentencePresenter {

    public void setEntity(MenuEntity menu) {
        load(menu);
    }

    public void checkSubmit() {
        onSubmitClick();
    }

    public String getResultId() {
        return getWorkId();
    }
}
