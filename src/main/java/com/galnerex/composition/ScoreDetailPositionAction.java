package com.galnerex.composition;

import com.ixnevel.corelib.utils.UIThreadUtil;

/**
 * Position is fixed when the action is created, so the list scrolls to that value even if the
 * caller's index changes later.
 */
final class ScoreDetailPositionAction implements UIThreadUtil.OnMainAction {
    private final XSCompositionScoreDetailActivity activity;
    private final int position;

    private ScoreDetailPositionAction(XSCompositionScoreDetailActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    public static UIThreadUtil.OnMainAction create(XSCompositionScoreDetailActivity activity, int position) {
        return new ScoreDetailPositionAction(activity, position);
    }

    @Override
    public void action() {
        activity.scrollListTo(position);
    }
}
