package com.zalbevio.tressette.main;

import android.view.animation.Animation;

import com.zalbevio.tressette.main.turn.TurnController;

/**
 * Listener di animazione che rende di nuovo visibili tutte le carte
 * e poi prosegue con la chiusura del round o con la pescata.
 */
final class RoundEndAnimationListener implements Animation.AnimationListener {

	/** Riferimento esterno a TableView per accedere a cardVisible[] e activity.game. */
	final TableView TableView;
	private final boolean rialzo;

	/**
	 * Costruttore.
	 *
	 * @param tableViewParam riferimento esterno a TableView
	 * @param rialzoParam    true per chiudere il round, false per proseguire con la pescata
	 */
	RoundEndAnimationListener(final TableView tableViewParam, final boolean rialzoParam) {
		super();
		TableView = tableViewParam;
		this.rialzo = rialzoParam;
	}

	@Override
	public void onAnimationEnd(final Animation animation) {
		// All ten slots, 0 to 9, are made visible again before the next step runs, so cardVisible
		// must hold at least 10 entries.
		for (int i = 0; i < 10; i++) {
			TableView.cardVisible[i] = true;
		}
		
		// rialzo picks the continuation: true closes the round, false goes on to draw the second
		// card.
		if (rialzo) {
			TurnController.endTrick(TableView.activity.game, TableView);
		} else {
			TurnController.showSecondDraw(TableView.activity.game, TableView);
		}
	}
	
	@Override
	public void onAnimationRepeat(final Animation animation) {
		// Nessuna azione alla ripetizione.
	}

	@Override
	public void onAnimationStart(final Animation animation) {
		// Nessuna azione all'avvio.
	}
}
