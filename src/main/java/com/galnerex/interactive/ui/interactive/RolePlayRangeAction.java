/*
 * Deferred action that calls RolePlayActivity.showNetError with the start and end values captured
 * at creation. A network error for that span can then be shown when the action runs.
 */
package com.galnerex.interactive.ui.interactive;

import com.ixnevel.corelib.utils.UIThreadUtil;

final class RolePlayRangeAction implements UIThreadUtil.OnMainAction {

    private final RolePlayActivity activity;
    private final int start;
    private final int end;

    private RolePlayRangeAction(RolePlayActivity target, int from, int to) {
        activity = target;
        start = from;
        end = to;
    }

    public static UIThreadUtil.OnMainAction create(RolePlayActivity activity, int from, int to) {
        return new RolePlayRangeAction(activity, from, to);
    }

    @Override public void action() {
        activity.showNetError(start, end);
    }
}
