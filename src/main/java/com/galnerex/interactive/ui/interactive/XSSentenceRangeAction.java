package com.galnerex.interactive.ui.interactive;

import com.ixnevel.corelib.utils.UIThreadUtil;

final class XSSentenceRangeAction implements UIThreadUtil.OnMainAction {

    private final XSSentenceActivity activity;
    /**
     * Both indices are stored as given; this class applies no ordering or range rule to them.
     */
    private final int startIndex;
    private final int endIndex;

    /**
     * Captured at creation, so action() uses the range as it was when scheduled.
     */
    private XSSentenceRangeAction(XSSentenceActivity activity, int startIndex, int endIndex) {
        this.activity = activity;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }

    public static UIThreadUtil.OnMainAction create(XSSentenceActivity activity, int startIndex, int endIndex) {
        return new XSSentenceRangeAction(activity, startIndex, endIndex);
    }

    @Override
    public void action() {
        activity.showNetError(startIndex, endIndex);
    }
}
