/*
 * Runnable that, when run, calls WordEvalDetailView.scrollParentToBottom on the detail view
 * captured by the of factory.
 */
package com.galnerex.interactive.ui.evaldetail;

final class DetailRefreshTask implements Runnable {
    private final WordEvalDetailView view;

    private DetailRefreshTask(WordEvalDetailView view) {
        this.view = view;
    }

    public static Runnable of(WordEvalDetailView view) {
        return new DetailRefreshTask(view);
    }

    @Override
    public void run() {
        WordEvalDetailView.scrollParentToBottom(view);
    }
}
