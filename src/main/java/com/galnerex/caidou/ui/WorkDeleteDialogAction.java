/*
 * Main-thread action that calls XSDialogUtils.showWorkDeleteDialogForMock for AppHomeActivity with
 * the event payload. onEventHandler creates it only after checking that the payload is a String,
 * so the cast in action holds.
 */
package com.galnerex.caidou.ui;

import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.XSDialogUtils;

final class WorkDeleteDialogAction implements UIThreadUtil.OnMainAction {
    private final AppHomeActivity activity;
    private final Object data;

    private WorkDeleteDialogAction(AppHomeActivity activity, Object data) {
        this.activity = activity;
        this.data = data;
    }

    public static UIThreadUtil.OnMainAction create(AppHomeActivity activity, Object data) {
        return new WorkDeleteDialogAction(activity, data);
    }

    @Override
    public void action() {
        XSDialogUtils.showWorkDeleteDialogForMock(activity, (String) data);
    }
}
