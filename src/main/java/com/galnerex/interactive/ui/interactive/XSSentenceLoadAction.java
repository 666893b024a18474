/*
 * Defers showNetCheck on the sentence activity with a text chosen by the caller, wrapped as a
 * UIThreadUtil.OnMainAction that makes the call when action() is invoked.
 */
package com.galnerex.interactive.ui.interactive;

import com.ixnevel.corelib.utils.UIThreadUtil;

final class XSSentenceLoadAction implements UIThreadUtil.OnMainAction {

    private final XSSentenceActivity activity;
    /**
     * Captured when the action is created; null or empty reaches showNetCheck as is.
     */
    private final String text;

    private XSSentenceLoadAction(XSSentenceActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    /**
     * Each call builds a separate action, so two different texts can be pending at once.
     */
    public static UIThreadUtil.OnMainAction create(XSSentenceActivity activity, String text) {
        return new XSSentenceLoadAction(activity, text);
    }

    @Override
    public void action() {
        activity.showNetCheck(text);
    }
}
