package com.galnerex.composition;

/**
 * Runnable that keeps the activity strongly reachable until run, then passes it to clearPendingFocus.
 */
final class TakePictureRunnable implements Runnable {
    private final XSTakePictureActivity activity;

    private TakePictureRunnable(XSTakePictureActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(XSTakePictureActivity activity) {
        return new TakePictureRunnable(activity);
    }

    @Override
    public void run() {
        XSTakePictureActivity.clearPendingFocus(activity);
    }
}
