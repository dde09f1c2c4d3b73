package com.zalbevio.tressette.main;

import android.view.animation.Animation;

import com.zalbevio.tressette.main.cards.model.Move;
import com.zalbevio.tressette.main.turn.TurnController;

/**
 * Listener per l'animazione di presa in TableView: decide chi pesca
 * oppure chiude il round se il mazzo è finito.
 */
final class DrawAnimationListener implements Animation.AnimationListener {
	/** Riferimento esterno a TableView per accedere a
	 * {@code activity.game} e {@code animatePlayCard(boolean, boolean)}. */
	final TableView board;

	/**
	 * @param board riferimento esterno a TableView
	 */
	DrawAnimationListener(final TableView board) {
		super();
		this.board = board;
	}

	@Override
	public void onAnimationEnd(final Animation animation) {
		// With cards left in the deck, the trick winner draws first. With an empty deck the round
		// closes instead.
		if (board.activity.game.deckSize() > 0) {
			// wins(G1 card, G2 card) is true when G1 took the trick, and the state then becomes
			// PESCA_G1.
			if (board.activity.game.wins(board.activity.game.getCardG1(), board.activity.game.getCardG2())) {
				board.activity.game.setState(Move.PESCA_G1);
				board.animatePlayCard(true, false);
			} else {
				board.animatePlayCard(true, true);
				board.activity.game.setState(Move.PESCA_G2);
			}
		} else {
			TurnController.endTrick(board.activity.game, board);
		}
	}
	
	@Override
	public void onAnimationRepeat(final Animation animation) {
		// Nessuna azione alla ripetizione.
	}
	
	@Override
	public void onAnimationStart(final Animation animation) {
		SoundManager.playWinSound();
	}
}
