/*
 * Lets a caller hand the preview activity's deleted-work dialog to UIThreadUtil as an
 * OnMainAction, deferring it until action() runs.
 */
package com.galnerex.interactive.ui.interactive;

import com.ixnevel.corelib.utils.UIThreadUtil;

/**
 * Defers showWorkDeletedDialog on the preview activity. XSSentencePreviewClearAction calls
 * showNetCheckDialog instead.
 */
final class XSSentencePreviewResetAction implements UIThreadUtil.OnMainAction {

    /**
     * Held strongly, keeping the activity reachable while the action is pending.
     */
    private final XSSentencePreviewActivity activity;

    private XSSentencePreviewResetAction(XSSentencePreviewActivity activity) {
        this.activity = activity;
    }

    public static UIThreadUtil.OnMainAction create(XSSentencePreviewActivity activity) {
        return new XSSentencePreviewResetAction(activity);
    }

    @Override
    public void action() {
        activity.showWorkDeletedDialog();
    }
}
