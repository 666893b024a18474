/*
 * Binds one KeyboardHelper into a Runnable whose every run calls refresh on it, letting a refresh
 * be posted to a view or handler queue.
 */
package com.example.ui.widget.keyboard;

final class RefreshRunnable implements Runnable {
    private final KeyboardHelper keyboard;

    private RefreshRunnable(KeyboardHelper keyboard) {
        this.keyboard = keyboard;
    }

    public static Runnable of(KeyboardHelper keyboard) {
        return new RefreshRunnable(keyboard);
    }

    @Override
    public void run() {
        keyboard.refresh();
    }
}
