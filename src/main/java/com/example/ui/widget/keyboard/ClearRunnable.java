/*
 * Wraps a KeyboardHelper in a Runnable whose run calls its clear method, so clearing can be posted
 * or scheduled like any other task.
 */
package com.example.ui.widget.keyboard;

final class ClearRunnable implements Runnable {
    private final KeyboardHelper keyboard;

    private ClearRunnable(KeyboardHelper keyboard) {
        this.keyboard = keyboard;
    }

    public static Runnable of(KeyboardHelper keyboard) {
        return new ClearRunnable(keyboard);
    }

    @Override
    public void run() {
       keyboard.clear();
    }
}
