/*
 * Submit handler for the free-text page that reads the typed reason and either shows a centered
 * toast asking for input or posts the text on the event bus and closes the popup.
 */
package com.galnerex.interactive.ui.interactive.wroogbook;

import android.text.TextUtils;
import android.view.View;

import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.utils.ToastUtils;

final class ReasonEditSubmitClickListener implements View.OnClickListener {
    private final ReasonPopupWindow dialog;

    private ReasonEditSubmitClickListener(ReasonPopupWindow dialog) {
        this.dialog = dialog;
    }

    public static View.OnClickListener create(ReasonPopupWindow dialog) {
        return new ReasonEditSubmitClickListener(dialog);
    }

    @Override
    public void onClick(View v) {
        String content = dialog.reasonEdit.getText().toString();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showCenterToast("请输入原因");
        } else {
            // This uses the same event code as the list submit, so a receiver gets typed and
            // picked reasons alike, tagged with the reasonType last set by showReasons.
            EventBusManager.getInstance().post(new EventBusManager.MessageEvent(90000101, content, dialog.reasonType));
            dialog.dismiss();
        }
    }
}
