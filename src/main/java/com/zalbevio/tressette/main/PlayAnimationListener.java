/*
 * Animation listener that plays the lose sound at start. At the end it either chains the
 * accusoDown sweep animation, passing forceAccuso along, or advances the game phase and runs the
 * next turn.
 */
package com.zalbevio.tressette.main;

import android.view.animation.Animation;

import com.zalbevio.tressette.main.turn.GameState;
import com.zalbevio.tressette.main.turn.TurnTask;

final class PlayAnimationListener implements Animation.AnimationListener {
    final TableView TableView;
	private final boolean accusoDown;
	private final boolean forceAccuso;

	PlayAnimationListener(final TableView TableView, final boolean accusoDownParam,
			final boolean forceAccusoParam) {
        this.TableView = TableView;
		accusoDown = accusoDownParam;
		forceAccuso = forceAccusoParam;
	}
	
	public void onAnimationEnd(final Animation animation) {
		if (accusoDown) {
			TableView.animateSweep("accusoDown", forceAccuso);
		} else {
			// MOSTRA_CUCITA1 leads to GIOCA1; every other phase becomes GIOCA2.
			if (TableView.activity.game.getPhase() == GameState.MOSTRA_CUCITA1) {
				TableView.activity.game.setPhase(GameState.GIOCA1);
			} else {
				TableView.activity.game.setPhase(GameState.GIOCA2);
			}
			// postInvalidate only queues a redraw and works off the UI thread. The turn then runs
			// directly in this callback.
			TableView.postInvalidate();
			TurnTask.playTurn(TableView.activity.game, TableView);
		}
	}
	
	public void onAnimationRepeat(Animation animation) {
	}
	
	public void onAnimationStart(Animation animation) {
		SoundManager.playLoseSound();
	}
}
