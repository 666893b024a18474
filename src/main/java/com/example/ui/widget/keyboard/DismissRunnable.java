/*
 * Adapts KeyboardHelper.dismiss to Runnable: the factory binds one helper, and each run of the
 * returned task calls dismiss on it.
 */
package com.example.ui.widget.keyboard;

final class DismissRunnable implements Runnable {
    private final KeyboardHelper keyboard;

    private DismissRunnable(KeyboardHelper keyboard) {
        this.keyboard = keyboard;
    }

    public static Runnable of(KeyboardHelper keyboard) {
        return new DismissRunnable(keyboard);
    }

    @Override
    public void run() {
        keyboard.dismiss();
    }
}
