package com.galnerex.interactive.ui.interactive;

import com.ixnevel.corelib.utils.UIThreadUtil;

final class XSSentenceRangeAction implements UIThreadUtil.OnMainAction {

    private final XSSentenceActivity activity;
    /**
     * Both counts are stored as given; this class applies no ordering or range rule to them.
     */
    private final int count;
    private final int maxCount;

    /**
     * Captured at creation, so action() uses the counts as they were when scheduled.
     */
    private XSSentenceRangeAction(XSSentenceActivity activity, int count, int maxCount) {
        this.activity = activity;
        this.count = count;
        this.maxCount = maxCount;
    }

    public static UIThreadUtil.OnMainAction create(XSSentenceActivity activity, int count, int maxCount) {
        return new XSSentenceRangeAction(activity, count, maxCount);
    }

    @Override
    public void action() {
        activity.showNetError(count, maxCount);
    }
}
