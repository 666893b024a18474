/*
 * Click handler for the list page's cancel button that dismisses the reason popup, which then
 * triggers the popup's dismiss listener.
 */
package com.galnerex.interactive.ui.interactive.wroogbook;

import android.view.View;

final class ReasonCancelClickListener implements View.OnClickListener {
    private final ReasonPopupWindow dialog;

    private ReasonCancelClickListener(ReasonPopupWindow dialog) {
        this.dialog = dialog;
    }

    public static View.OnClickListener create(ReasonPopupWindow dialog) {
        return new ReasonCancelClickListener(dialog);
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
