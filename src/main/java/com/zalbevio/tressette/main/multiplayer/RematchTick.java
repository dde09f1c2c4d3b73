package com.zalbevio.tressette.main.multiplayer;

import com.zalbevio.tressette.main.TableView;
import com.zalbevio.tressette.main.turn.GameState;

import java.util.Timer;

final class RematchTick implements Runnable {

	final RematchTask task;

	private final TableView activity;

	RematchTick(RematchTask rematchTask, TableView tableView) {
		this.task = rematchTask;
		this.activity = tableView;
	}

	@Override
	public final void run() {
		// On expiry the timer is replaced. Only REMATCH or REMATCH_ACCETTATA_ALTRO act: with a
		// started match REMATCH becomes REMATCH_ACCETTATA_ALTRO, and the rematch view closes
		// either way.
		if (this.task.session.countdown == 0) {
			this.task.session.timer.cancel();
			this.task.session.timer = new Timer();
			if (this.activity.activity.gameStatus.getState() == GameState.REMATCH
					|| this.activity.activity.gameStatus.getState() == GameState.REMATCH_ACCETTATA_ALTRO) {
				if (this.task.session.activity.roomSession != null
						&& this.task.session.activity.roomSession.matchStarted) {
					if (this.task.session.activity.gameStatus.getState() == GameState.REMATCH) {
						this.task.session.activity.gameStatus
								.setState(GameState.REMATCH_ACCETTATA_ALTRO);
					} else if (this.task.session.activity.gameStatus.getState() == GameState.RIVINCITA) {
						this.task.session.activity.gameStatus
								.setState(GameState.REMATCH_RIFIUTATA_ALTRO);
					}
				}

				this.activity.closeRematch();
			}
		} else {
			--this.task.session.countdown;
		}

		this.activity.postInvalidate();
	}
}
