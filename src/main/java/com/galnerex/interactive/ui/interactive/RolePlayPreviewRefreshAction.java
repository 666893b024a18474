/*
 * Packages a call to showDeleteDialog on the role-play preview activity as a
 * UIThreadUtil.OnMainAction, made only when action() is invoked.
 */
package com.galnerex.interactive.ui.interactive;

import com.ixnevel.corelib.utils.UIThreadUtil;

final class RolePlayPreviewRefreshAction implements UIThreadUtil.OnMainAction {

    /**
     * Strong reference, so the activity stays reachable while this action is held.
     */
    private final RolePlayPreviewActivity activity;

    private RolePlayPreviewRefreshAction(RolePlayPreviewActivity activity) {
        this.activity = activity;
    }

    public static UIThreadUtil.OnMainAction create(RolePlayPreviewActivity activity) {
        return new RolePlayPreviewRefreshAction(activity);
    }

    @Override
    public void action() {
        activity.showDeleteDialog();
    }
}
