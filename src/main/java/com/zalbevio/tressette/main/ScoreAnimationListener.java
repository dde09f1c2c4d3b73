package com.zalbevio.tressette.main;

import android.view.animation.Animation;

import com.zalbevio.tressette.main.turn.TurnController;

/**
 * When the score animation ends, play moves on through TurnController.playHumanCard. Start and repeat do
 * nothing.
 */
final class ScoreAnimationListener implements Animation.AnimationListener {
    final TableView TableView;

	ScoreAnimationListener(final TableView TableView) {
        this.TableView = TableView;
	}
	
	public void onAnimationEnd(final Animation animation) {
		TurnController.playHumanCard(TableView.activity.game, TableView);
	}
	
	public void onAnimationRepeat(Animation animation) {
	}
	
	public void onAnimationStart(Animation animation) {
	}
}
