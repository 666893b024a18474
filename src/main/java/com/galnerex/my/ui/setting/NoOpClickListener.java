/*
 * Shared do-nothing listener; the settings screen sets it on the school row, so taps there trigger
 * no action.
 */
package com.galnerex.my.ui.setting;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {
    private static final NoOpClickListener INSTANCE = new NoOpClickListener();

    private NoOpClickListener() {
    }


    public static View.OnClickListener getInstance() {
        return INSTANCE;
    }

    @java.lang.Override()
    public void onClick(View view) {
    }
}
