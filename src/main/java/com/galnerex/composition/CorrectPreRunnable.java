package com.galnerex.composition;

/**
 * Runnable that keeps the activity strongly reachable until run, then passes it to access$4900.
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
        XSCorrectPreActivity.access$4900(activity);
    }
}
