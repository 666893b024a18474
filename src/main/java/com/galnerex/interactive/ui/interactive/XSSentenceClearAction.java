/*
 * Packages showWorkDelete on the sentence activity as a UIThreadUtil.OnMainAction so the call
 * waits until action() is invoked.
 */
package com.galnerex.interactive.ui.interactive;

import com.ixnevel.corelib.utils.UIThreadUtil;

/**
 * Separate from XSSentenceResetAction: this one calls showWorkDelete, not onResultReady.
 */
final class XSSentenceClearAction implements UIThreadUtil.OnMainAction {

    private final XSSentenceActivity activity;

    private XSSentenceClearAction(XSSentenceActivity activity) {
        this.activity = activity;
    }

    /**
     * Each call returns a new action; the activity is held until the action is dropped.
     */
    public static UIThreadUtil.OnMainAction create(XSSentenceActivity activity) {
        return new XSSentenceClearAction(activity);
    }

    @Override
    public void action() {
        activity.showWorkDelete();
    }
}
