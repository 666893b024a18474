/*
 * Click handler for the empty-state OK button of a SynClassFragment. It forwards to
 * onEmptyOkClick, which opens book selection or shows a toast when no practice period exists.
 */
package com.galnerex.practive.ui;

import android.view.View;

final class SynClassOkClickListener implements View.OnClickListener {
    private final SynClassFragment fragment;

    private SynClassOkClickListener(SynClassFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(SynClassFragment fragment) {
        return new SynClassOkClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        SynClassFragment.onEmptyOkClick(fragment, v);
    }
}
