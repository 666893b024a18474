/*
 * Deferred action that calls RolePlayActivity.onRecordFinished for the captured position, always
 * passing 0 and null as the other two arguments.
 */
package com.galnerex.interactive.ui.interactive;

import com.ixnevel.corelib.utils.UIThreadUtil;

final class RolePlayIntAction implements UIThreadUtil.OnMainAction {

    private final RolePlayActivity activity;
    private final int position;

    private RolePlayIntAction(RolePlayActivity target, int i) {
        activity = target;
        position = i;
    }

    public static UIThreadUtil.OnMainAction create(RolePlayActivity activity, int i) {
        return new RolePlayIntAction(activity, i);
    }

    @Override public void action() {
        activity.onRecordFinished(position, 0, null);
    }
}
