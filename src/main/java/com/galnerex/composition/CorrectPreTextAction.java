package com.galnerex.composition;

import com.ixnevel.corelib.utils.UIThreadUtil;

/**
 * Text is captured when the action is created and passed unchanged, null included, to access$5200
 * when it runs.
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
        XSCorrectPreActivity.access$5200(activity, text);
    }
}
