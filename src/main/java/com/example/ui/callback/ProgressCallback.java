package com.example.ui.callback;

/**
 * Told when a play or record control starts and ends its progress. Callers name the two events
 * either onProgressStart/onProgressEnd or onStart/onFinish (onEnd): the short names default to the
 * long ones, so a caller overrides whichever pair it likes and the views call onStart and
 * onEnd/onFinish.
 */
public interface ProgressCallback {

    default void onProgressStart() {
    }

    default void onProgressEnd() {
    }

    default void onStart() {
        onProgressStart();
    }

    default void onFinish() {
        onProgressEnd();
    }

    default void onEnd() {
        onFinish();
    }
}
