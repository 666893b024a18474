/*
 * Deferred action that restarts the role play when the activity still allows UI work: it tells the
 * RolePlayPresenter to start and then shows the controls.
 */
package com.galnerex.interactive.ui.interactive;

import com.galnerex.interactive.ui.presenter.RolePlayPresenter;
import com.ixnevel.corelib.utils.UIThreadUtil;

final class RolePlayRefreshAction implements UIThreadUtil.OnMainAction {

    private final RolePlayActivity activity;

    private RolePlayRefreshAction(RolePlayActivity target) {
        activity = target;
    }

    public static UIThreadUtil.OnMainAction create(RolePlayActivity activity) {
        return new RolePlayRefreshAction(activity);
    }

    @Override public void action() {
        // If canOptionUI() returns false, neither the presenter nor the views are touched.
        if (activity.canOptionUI()) {
            ((RolePlayPresenter) activity.mCoreHandler).startRolePlay();
            activity.showControls();
        }
    }
}
