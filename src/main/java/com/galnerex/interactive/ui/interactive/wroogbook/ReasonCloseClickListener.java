/*
 * Click handler on the list page's outer layout that dismisses the reason popup, so a tap on that
 * area closes it.
 */
package com.galnerex.interactive.ui.interactive.wroogbook;

import android.view.View;

final class ReasonCloseClickListener implements View.OnClickListener {
    private final ReasonPopupWindow dialog;

    private ReasonCloseClickListener(ReasonPopupWindow dialog) {
        this.dialog = dialog;
    }

    public static View.OnClickListener create(ReasonPopupWindow dialog) {
        return new ReasonCloseClickListener(dialog);
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
