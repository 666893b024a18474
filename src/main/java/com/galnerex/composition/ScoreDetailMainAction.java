package com.galnerex.composition;

import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.XSDialogUtils;

/**
 * Main-thread action that shows the redo work-deleted dialog on the activity it was created with.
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
        XSDialogUtils.showWorkDeleteDialogForRedo(activity);
    }
}
