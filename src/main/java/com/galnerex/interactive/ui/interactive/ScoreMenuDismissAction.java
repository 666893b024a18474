/*
 * Defers closeOtherActivities on the score menu activity behind the UIThreadUtil.OnMainAction
 * interface, so the caller decides when action() runs.
 */
package com.galnerex.interactive.ui.interactive;

import com.ixnevel.corelib.utils.UIThreadUtil;

final class ScoreMenuDismissAction implements UIThreadUtil.OnMainAction {

    /**
     * Holds the score menu; action() closes the other screens through it.
     */
    private final ScoreMenuActivity menu;

    private ScoreMenuDismissAction(ScoreMenuActivity menu) {
        this.menu = menu;
    }

    /**
     * Returns a fresh action per call; nothing happens until action() is invoked.
     */
    public static UIThreadUtil.OnMainAction create(ScoreMenuActivity menu) {
        return new ScoreMenuDismissAction(menu);
    }

    @Override
    public void action() {
        menu.closeOtherActivities();
    }
}
