/*
 * Wraps an EvalDetailPresenter in a main-thread action for UIThreadUtil. Running it calls the
 * static EvalDetailPresenter.showLoadedSymbol with that presenter, and create is the only way to
 * build one.
 */
package com.galnerex.interactive.ui.presenter;

import com.ixnevel.corelib.utils.UIThreadUtil;

final class RefreshAction implements UIThreadUtil.OnMainAction {

    private final EvalDetailPresenter presenter;

    private RefreshAction(EvalDetailPresenter presenter) {
        this.presenter = presenter;
    }

    public static UIThreadUtil.OnMainAction create(EvalDetailPresenter presenter) {
        return new RefreshAction(presenter);
    }

    @Override
    public void action() {
        EvalDetailPresenter.showLoadedSymbol(presenter);
    }
}
