package com.zalbevio.tressette.main;

import android.view.animation.Animation;

import com.zalbevio.briscola.astartup.AppStartup;
import com.zalbevio.tressette.main.cards.TressetteGame;
import com.zalbevio.tressette.main.turn.GameState;
import com.zalbevio.tressette.main.turn.TurnTask;

final class EndTurnAnimationListener implements Animation.AnimationListener {
    final TableView TableView;

	EndTurnAnimationListener(final TableView TableView) {
        this.TableView = TableView;
	}
	
	public void onAnimationEnd(final Animation animation) {
		final TressetteGame game = TableView.activity.game;
		// The phase is read after playChosenCard, so the check below sees the state playChosenCard
		// left.
		game.playChosenCard();
		if (game.getPhase() == GameState.CONTROLLAVINCITA) {
			// A fine partita online fermo il conto alla rovescia della sessione.
			if (MenuActivity.onlineBotGame && TableView.activity.session != null && TableView.activity.session.matchStarted) {
				TableView.hideToast();
				TableView.activity.session.stopCountdown();
			}
			TurnTask.playTurn(game, TableView);
		} else {
			TurnTask.playTurn(game, TableView);
		}
	}
	
	public void onAnimationRepeat(Animation animation) {
	}
	
	public void onAnimationStart(Animation animation) {
		if (MenuActivity.soundsOn) {
			AppStartup.moveSound.play();
		}
	}
}
