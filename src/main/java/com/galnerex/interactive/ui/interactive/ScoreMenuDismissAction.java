package com.galnerex.interactive.ui.interactive;

import com.ixnevel.corelib.utils.UIThreadUtil;

final class ScoreMenuDismissAction implements UIThreadUtil.OnMainAction {

    /**
     * Holds the ScoreMenuActivity$1 object, not the activity itself; action() calls back into that
     * object.
     */
    private final ScoreMenuActivity$1 menu;

    private ScoreMenuDismissAction(ScoreMenuActivity$1 menu) {
        this.menu = menu;
    }

    public static UIThreadUtil.OnMainAction create(ScoreMenuActivity$1 menu) {
        return new ScoreMenuDismissAction(menu);
    }

    @Override
    public void action() {
        menu.lambda$onBackPressed$1();
    }
}
