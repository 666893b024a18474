package com.galnerex.interactive.ui.interactive;

import com.ixnevel.corelib.utils.UIThreadUtil;

final class XSSentencePreviewLoadAction implements UIThreadUtil.OnMainAction {

    private final XSSentencePreviewActivity activity;
    /**
     * Fixed at creation, so a later run still sees this value; null or empty reaches
     * showWorkRedoDialog unchanged.
     */
    private final String text;

    private XSSentencePreviewLoadAction(XSSentencePreviewActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    public static UIThreadUtil.OnMainAction create(XSSentencePreviewActivity activity, String text) {
        return new XSSentencePreviewLoadAction(activity, text);
    }

    @Override
    public void action() {
        activity.showWorkRedoDialog(text);
    }
}
