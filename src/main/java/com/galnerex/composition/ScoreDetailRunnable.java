package com.galnerex.composition;

/**
 * Runnable that resizes the word list by the card's offset once the card animation is done.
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
        activity.adjustListHeight();
    }
}
