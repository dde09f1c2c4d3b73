/*
 * Finishes the table view's activity when run; endTrick posts it after player one takes an online
 * match.
 */
package com.zalbevio.tressette.main.turn;

import com.zalbevio.tressette.main.TableView;

final class FinishActivityRunnable implements Runnable {
	private final TableView view;

	FinishActivityRunnable(final TableView view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.activity.finish();
	}
}
