/*
 * Handler-side step of the rematch countdown: decrements the session countdown each period and at
 * zero cancels and replaces the timer, clears the session task, and if the game is still in a
 * rematch phase updates that phase and calls onAcceptRematch.
 */
package com.zalbevio.tressette.main.multiplayer;

import com.zalbevio.tressette.main.TableView;
import com.zalbevio.tressette.main.turn.GameState;

import java.util.Timer;

final class RematchTick implements Runnable {

	final RematchTask task;

	private final TableView view;

	RematchTick(RematchTask rematchTask, TableView tableView) {
		this.task = rematchTask;
		this.view = tableView;
	}

	@Override
	public final void run() {
		if (this.task.session.countdown == 0) {
			this.task.session.timer.cancel();
			this.task.session.timer = new Timer();
			// Clearing task lets a later countdown start, since each session start method checks
			// task for null.
			this.task.session.task = null;
			if (this.view.activity.game.getPhase() == GameState.REMATCH
					|| this.view.activity.game.getPhase() == GameState.REMATCH_ACCETTATA_ALTRO) {
				// The phase change is made only when the activity has a session whose match has
				// started; onAcceptRematch below runs either way.
				if (this.task.session.activity.session != null
						&& this.task.session.activity.session.matchStarted) {
					if (this.task.session.activity.game.getPhase() == GameState.REMATCH) {
						this.task.session.activity.game.setPhase(GameState.REMATCH_ACCETTATA_ALTRO);
					} else if (this.task.session.activity.game.getPhase() == GameState.RIVINCITA) {
						this.task.session.activity.game.setPhase(GameState.REMATCH_RIFIUTATA_ALTRO);
					}
				}

				this.view.onAcceptRematch();
			}
		} else {
			--this.task.session.countdown;
		}

		this.view.postInvalidate();
	}
}
