package com.galnerex.composition;

import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.XSDialogUtils;

/**
 * Text is captured when the action is created and shown, null included, in the redo dialog when
 * it runs.
 */
final class CorrectPreTextAction implements UIThreadUtil.OnMainAction {
    private final XSCorrectPreActivity activity;
    private final String text;

    private CorrectPreTextAction(XSCorrectPreActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    public static UIThreadUtil.OnMainAction create(XSCorrectPreActivity activity, String text) {
        return new CorrectPreTextAction(activity, text);
    }

    @Override
    public void action() {
        XSDialogUtils.showWorkRedoDialog(activity, text);
    }
}
