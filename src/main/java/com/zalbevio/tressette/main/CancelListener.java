/*
 * Cancel handler for a dialog over the table. It sets the phase to ESCI first, then runs
 * TurnTask.playTurn at once on the calling thread, so that turn sees the exit phase and performs
 * the quit.
 */
package com.zalbevio.tressette.main;

import android.content.DialogInterface;

import com.zalbevio.tressette.main.turn.GameState;
import com.zalbevio.tressette.main.turn.TurnTask;

final class CancelListener implements DialogInterface.OnCancelListener {
	private final TableView board;

    CancelListener(final TableView board) {
		this.board = board;
	}
	
	public void onCancel(DialogInterface dialog) {
		// Se annullo il dialog, esco.
		board.activity.game.setPhase(GameState.ESCI);
		TurnTask.playTurn(board.activity.game, board);
	}
}
