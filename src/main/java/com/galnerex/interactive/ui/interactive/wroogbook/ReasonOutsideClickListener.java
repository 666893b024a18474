/*
 * Tap handler for the edit page's outer layout. If the layout is well short of the window height
 * captured at setup, it hides the soft keyboard; otherwise it dismisses the popup.
 */
package com.galnerex.interactive.ui.interactive.wroogbook;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

final class ReasonOutsideClickListener implements View.OnClickListener {
    private final ReasonPopupWindow dialog;
    private final int windowHeight;
    private final RelativeLayout layout;

    private ReasonOutsideClickListener(ReasonPopupWindow dialog, int windowHeight, RelativeLayout layout) {
        this.dialog = dialog;
        this.windowHeight = windowHeight;
        this.layout = layout;
    }

    public static View.OnClickListener create(ReasonPopupWindow dialog, int windowHeight, RelativeLayout layout) {
        return new ReasonOutsideClickListener(dialog, windowHeight, layout);
    }

    @Override
    public void onClick(View v) {
        // A layout shorter than the window by more than 100 is treated as the keyboard being open.
        // For example, 1920 - 1100 = 820 hides the keyboard, while 1920 - 1880 = 40 dismisses the
        // popup.
        int keyHeight = windowHeight - layout.getMeasuredHeight();
        if (keyHeight > 100) {
            InputMethodManager imm = (InputMethodManager) dialog.activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(dialog.reasonEdit.getWindowToken(), 0);
        } else {
            dialog.dismiss();
        }
    }
}
