/*
 * Defers dismissNetDialog on the text activity as a UIThreadUtil.OnMainAction; the dialog is not
 * touched until action() runs.
 */
package com.galnerex.interactive.ui.interactive;

import com.ixnevel.corelib.utils.UIThreadUtil;

final class XSTextDismissAction implements UIThreadUtil.OnMainAction {

    /**
     * Holds the text screen, whose network dialog it dismisses.
     */
    private final XSTextActivity dialog;

    private XSTextDismissAction(XSTextActivity dialog) {
        this.dialog = dialog;
    }

    /**
     * Builds a new action for each call.
     */
    public static UIThreadUtil.OnMainAction create(XSTextActivity dialog) {
        return new XSTextDismissAction(dialog);
    }

    @Override
    public void action() {
        dialog.dismissNetDialog();
    }
}
