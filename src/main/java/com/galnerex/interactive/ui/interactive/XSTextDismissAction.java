package com.galnerex.interactive.ui.interactive;

import com.ixnevel.corelib.utils.UIThreadUtil;

final class XSTextDismissAction implements UIThreadUtil.OnMainAction {

    /**
     * Holds the XSTextActivity$1 object, not the activity, and calls back into it.
     */
    private final XSTextActivity$1 dialog;

    private XSTextDismissAction(XSTextActivity$1 dialog) {
        this.dialog = dialog;
    }

    public static UIThreadUtil.OnMainAction create(XSTextActivity$1 dialog) {
        return new XSTextDismissAction(dialog);
    }

    @Override
    public void action() {
        dialog.lambda$onDismiss$2();
    }
}
