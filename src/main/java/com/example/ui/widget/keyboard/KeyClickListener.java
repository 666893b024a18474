/*
 * Forwards each click on the view it is set on to KeyboardHelper.onKeyClick, passing that view, so
 * one helper handles clicks from any number of key views.
 */
package com.example.ui.widget.keyboard;

import android.view.View;

final class KeyClickListener implements View.OnClickListener {
    private final KeyboardHelper keyboard;

    private KeyClickListener(KeyboardHelper keyboard) {
        this.keyboard = keyboard;
    }

    public static View.OnClickListener of(KeyboardHelper keyboard) {
        return new KeyClickListener(keyboard);
    }

    @Override
    public void onClick(View v) {
        keyboard.onKeyClick(v);
    }
}
