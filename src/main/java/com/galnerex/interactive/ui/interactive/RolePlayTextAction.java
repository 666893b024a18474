/*
 * Deferred action that shows RolePlayActivity's network-check prompt by calling showNetCheck with
 * the message captured at creation.
 */
package com.galnerex.interactive.ui.interactive;

import com.ixnevel.corelib.utils.UIThreadUtil;

final class RolePlayTextAction implements UIThreadUtil.OnMainAction {

    private final RolePlayActivity activity;
    private final String text;

    private RolePlayTextAction(RolePlayActivity target, String message) {
        activity = target;
        text = message;
    }

    public static UIThreadUtil.OnMainAction create(RolePlayActivity activity, String message) {
        return new RolePlayTextAction(activity, message);
    }

    @Override public void action() {
        activity.showNetCheck(text);
    }
}
