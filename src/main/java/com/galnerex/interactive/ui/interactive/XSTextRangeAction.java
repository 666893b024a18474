/*
 * Defers showNetError on the text activity with two indices fixed at creation, as a
 * UIThreadUtil.OnMainAction run through action().
 */
package com.galnerex.interactive.ui.interactive;

import com.ixnevel.corelib.utils.UIThreadUtil;

final class XSTextRangeAction implements UIThreadUtil.OnMainAction {

    private final XSTextActivity activity;
    /**
     * Both indices are stored as given; no order or bounds check happens here, so a startIndex
     * above endIndex reaches showNetError unchanged.
     */
    private final int startIndex;
    private final int endIndex;

    private XSTextRangeAction(XSTextActivity activity, int startIndex, int endIndex) {
        this.activity = activity;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }

    public static UIThreadUtil.OnMainAction create(XSTextActivity activity, int startIndex, int endIndex) {
        return new XSTextRangeAction(activity, startIndex, endIndex);
    }

    @Override
    public void action() {
        activity.showNetError(startIndex, endIndex);
    }
}
