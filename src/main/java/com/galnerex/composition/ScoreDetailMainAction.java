package com.galnerex.composition;

import com.ixnevel.corelib.utils.UIThreadUtil;

/**
 * Main-thread action that keeps the activity strongly reachable until it runs, then calls
 * access$4800 with it.
 */
final class ScoreDetailMainAction implements UIThreadUtil.OnMainAction {
    private final XSCompositionScoreDetailActivity activity;

    private ScoreDetailMainAction(XSCompositionScoreDetailActivity activity) {
        this.activity = activity;
    }

    public static UIThreadUtil.OnMainAction create(XSCompositionScoreDetailActivity activity) {
        return new ScoreDetailMainAction(activity);
    }

    @Override
    public void action() {
        XSCompositionScoreDetailActivity.access$4800(activity);
    }
}
