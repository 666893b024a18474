/*
 * Click handler for the reason popup that scrolls its pager back to page 0, the preset list page,
 * instead of closing the popup.
 */
package com.galnerex.interactive.ui.interactive.wroogbook;

import android.view.View;

final class ReasonBackClickListener implements View.OnClickListener {
    private final ReasonPopupWindow dialog;

    private ReasonBackClickListener(ReasonPopupWindow dialog) {
        this.dialog = dialog;
    }

    public static View.OnClickListener create(ReasonPopupWindow dialog) {
        return new ReasonBackClickListener(dialog);
    }

    @Override
    public void onClick(View v) {
        dialog.viewPager.setCurrentItem(0, true);
    }
}
