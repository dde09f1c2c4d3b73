/*
 * Same activity finish as the other runnable; endTrick posts this one when player two takes the
 * online match.
 */
package com.zalbevio.tressette.main.turn;

import com.zalbevio.tressette.main.TableView;

final class FinishActivityRunnableAlt implements Runnable {
	private final TableView view;

	FinishActivityRunnableAlt(final TableView view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.activity.finish();
	}
}
