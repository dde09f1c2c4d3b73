package com.zalbevio.tressette.main.turn;

import com.zalbevio.tressette.main.TableView;

/**
 * Closes the activity after an online match that G2 wins.
 */
final class FinishActivityRunnableAlt implements Runnable {
	private final TableView activity;

	FinishActivityRunnableAlt(final TableView view) {
		this.activity = view;
	}

	@Override
	public void run() {
		activity.activity.finish();
	}
}
