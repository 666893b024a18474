package com.galnerex.composition;

/**
 * Runnable that resizes the word list by the card's offset once the card animation is done.
 */
final class CorrectPreRunnable implements Runnable {
    private final XSCorrectPreActivity activity;

    private CorrectPreRunnable(XSCorrectPreActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(XSCorrectPreActivity activity) {
        return new CorrectPreRunnable(activity);
    }

    @Override
    public void run() {
        activity.adjustListHeight();
    }
}
