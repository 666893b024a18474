/*
 * Click listener that stores a DictationItemBinder and a row position when it is created. It
 * forwards each click, with the clicked view, to DictationItemBinder.onEditClick, using the
 * position fixed at creation.
 */
package com.galnerex.interactive.ui.adapter;

import android.view.View;

final class PositionClickListener implements View.OnClickListener {
    private final DictationItemBinder owner;
    private final int position;

    private PositionClickListener(DictationItemBinder owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    public static View.OnClickListener create(DictationItemBinder owner, int position) {
        return new PositionClickListener(owner, position);
    }

    @Override
    public void onClick(View v) {
        DictationItemBinder.onEditClick(owner, position, v);
    }
}
