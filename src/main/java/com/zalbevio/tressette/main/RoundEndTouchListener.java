/*
 * Touch handler for the end of a round. On release it disables touches, moves the phase from
 * FINE_ROUND to CHECK_TORNEO, and runs a TurnTask 10 ms later on a new Timer.
 */
package com.zalbevio.tressette.main;

import android.view.MotionEvent;
import android.view.View;

import com.zalbevio.tressette.main.turn.GameState;
import com.zalbevio.tressette.main.turn.TurnTask;

import java.util.Timer;

final class RoundEndTouchListener implements View.OnTouchListener {
    final TableView TableView;

	RoundEndTouchListener(final TableView TableView) {
        this.TableView = TableView;
	}
	
	public boolean onTouch(final View view, final MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			TableView.disableTouch();
						
			if (TableView.activity.game.getPhase() == GameState.FINE_ROUND) {
				TableView.activity.game.setPhase(GameState.CHECK_TORNEO);
			} else {
				// Any other phase ends the whole process with status -1, so in that case the task
				// below is never scheduled.
				System.exit(-1);
			}
			
			new Timer().schedule(new TurnTask(
					TableView.activity.game, TableView), 10L);
		}
		
		// Returns false, so the touch is never consumed.
		return false;
	}
}
