package com.galnerex.interactive.ui.interactive;

/**
 * Plain Runnable, not a UIThreadUtil action. run() scrolls the captured ChooseAnswerActivity's list
 * to its last item.
 */
final class ChooseAnswerRunnable implements Runnable {
	private final ChooseAnswerActivity activity;

	private ChooseAnswerRunnable(ChooseAnswerActivity activity) {
		this.activity = activity;
	}

	public static Runnable create(ChooseAnswerActivity activity) {
		return new ChooseAnswerRunnable(activity);
	}

	@Override public void run() {
		activity.recyclerView.scrollToPosition(activity.adapter.getItemCount() - 1);
	}
}
