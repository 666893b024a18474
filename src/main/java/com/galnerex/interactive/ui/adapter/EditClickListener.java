/*
 * Click listener that stores a DictationItemBinder, a row position and an EditText when it is
 * created. On each click it passes all three, plus the clicked view, to
 * DictationItemBinder.onOkClick.
 */
package com.galnerex.interactive.ui.adapter;

import android.view.View;
import android.widget.EditText;

final class EditClickListener implements View.OnClickListener {
    private final DictationItemBinder owner;
    private final int position;
    private final EditText editText;

    private EditClickListener(DictationItemBinder owner, int position, EditText editText) {
        this.owner = owner;
        this.position = position;
        this.editText = editText;
    }

    public static View.OnClickListener create(DictationItemBinder owner, int position, EditText editText) {
        return new EditClickListener(owner, position, editText);
    }

    @Override
    public void onClick(View v) {
        // The position used is the one captured in create, not re-read when the click happens.
        DictationItemBinder.onOkClick(owner, position, editText, v);
    }
}
