package com.galnerex.interactive.ui.interactive;

import com.ixnevel.corelib.utils.UIThreadUtil;

/**
 * Defers showNetError on the activity, which stays reachable while this action is held.
 */
final class RolePlayPreviewResumeAction implements UIThreadUtil.OnMainAction {

    private final RolePlayPreviewActivity activity;

    private RolePlayPreviewResumeAction(RolePlayPreviewActivity activity) {
        this.activity = activity;
    }

    public static UIThreadUtil.OnMainAction create(RolePlayPreviewActivity activity) {
        return new RolePlayPreviewResumeAction(activity);
    }

    @Override
    public void action() {
        activity.showNetError();
    }
}
