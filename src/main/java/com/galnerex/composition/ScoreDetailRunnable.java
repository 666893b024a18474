package com.galnerex.composition;

/**
 * Runnable that keeps the activity strongly reachable until run, then passes it to access$4700.
 */
final class ScoreDetailRunnable implements Runnable {
    private final XSCompositionScoreDetailActivity activity;

    private ScoreDetailRunnable(XSCompositionScoreDetailActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(XSCompositionScoreDetailActivity activity) {
        return new ScoreDetailRunnable(activity);
    }

    @Override
    public void run() {
        XSCompositionScoreDetailActivity.access$4700(activity);
    }
}
