/*
 * Pairs showNetCheckDialog on the text activity with a caller-supplied text, as a
 * UIThreadUtil.OnMainAction whose action() makes the call.
 */
package com.galnerex.interactive.ui.interactive;

import com.ixnevel.corelib.utils.UIThreadUtil;

final class XSTextLoadAction implements UIThreadUtil.OnMainAction {

    private final XSTextActivity activity;
    /**
     * Fixed at creation; null or empty text reaches showNetCheckDialog unchanged.
     */
    private final String text;

    private XSTextLoadAction(XSTextActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    /**
     * Each call makes an independent action; the activity stays reachable until the action is
     * released.
     */
    public static UIThreadUtil.OnMainAction create(XSTextActivity activity, String text) {
        return new XSTextLoadAction(activity, text);
    }

    @Override
    public void action() {
        activity.showNetCheckDialog(text);
    }
}
