/*
 * Quit action for the table. On release it disables further touches, then either closes the
 * activity when the opponent has already refused the rematch, or sets phase ESCI and leaves the
 * exit to a TurnTask.
 */
package com.zalbevio.tressette.main;

import android.view.MotionEvent;
import android.view.View;

import com.zalbevio.tressette.main.multiplayer.RoomSession;
import com.zalbevio.tressette.main.turn.GameState;
import com.zalbevio.tressette.main.turn.TurnTask;

import java.util.Timer;

final class QuitTouchListener implements View.OnTouchListener {
    final TableView TableView;

	QuitTouchListener(final TableView TableView) {
        this.TableView = TableView;
	}
	
	public boolean onTouch(final View view, final MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			TableView.disableTouch();
			
			// With onlineGame set, connectionState is marked -1 before leaving.
			if (MenuActivity.onlineGame) {
				RoomSession.connectionState = -1;
			}
			 
			if (TableView.activity.game.getPhase() == GameState.RIVINCITA_RIFIUTATA_ALTRO) {
				// L'avversario ha rifiutato la rivincita: chiudo l'activity.
				TableView.activity.finish();
			} else {
				TableView.activity.game.setPhase(GameState.ESCI);
				// The TurnTask runs 100 ms later on a new Timer thread, not on the UI thread.
				new Timer().schedule(new TurnTask(
						TableView.activity.game, TableView), 100L);
			}
		}
		
		// Always returns false, so no event is consumed, presses included.
		return false;
	}
}
