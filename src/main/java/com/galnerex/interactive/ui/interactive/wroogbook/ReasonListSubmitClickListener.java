/*
 * Submit handler for the list page that posts each reason marked selected on the event bus with
 * the popup's reasonType, dismissing the popup. It shows a prompt toast when no item is marked.
 */
package com.galnerex.interactive.ui.interactive.wroogbook;

import android.view.View;

import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.utils.ToastUtils;
import com.galnerex.interactive.ui.wroogbook.model.SelectState;

final class ReasonListSubmitClickListener implements View.OnClickListener {
    private final ReasonPopupWindow dialog;

    private ReasonListSubmitClickListener(ReasonPopupWindow dialog) {
        this.dialog = dialog;
    }

    public static View.OnClickListener create(ReasonPopupWindow dialog) {
        return new ReasonListSubmitClickListener(dialog);
    }

    @Override
    public void onClick(View v) {
        boolean selectedItem = false;
        // The loop has no break, so every item whose selected flag is set produces its own event
        // and its own dismiss call.
        for (SelectState selectState : dialog.reasons) {
            if (selectState.selected) {
                selectedItem = true;
                EventBusManager.getInstance().post(new EventBusManager.MessageEvent(90000101, selectState.text, dialog.reasonType));
                dialog.dismiss();
            }
        }
        if (!selectedItem) {
            ToastUtils.showCenterToast("请选择原因");
        }
    }
}
