/*
 * Handles touches on two on-screen buttons of the table: the left one accepts a rematch and the
 * right one declines it. A press records which box was hit in the table's pendingSelection (1
 * left, 2 right, -1 neither) and redraws. A release acts only if a button was pressed first and
 * the finger is still inside a button box. Both boxes share the same vertical band, running from
 * trickTopY down by centerRadius.
 */
package com.zalbevio.tressette.main;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.zalbevio.tressette.main.cards.GameException;
import com.zalbevio.tressette.main.turn.GameState;
import com.zalbevio.tressettegratis.R;

final class ButtonTouchListener implements View.OnTouchListener {
	final TableView TableView;

	ButtonTouchListener(final TableView TableView) {
		this.TableView = TableView;
	}
	
	public boolean onTouch(final View view, final MotionEvent event) {
		boolean processed = true;
		final float x = event.getX();
		final float y = event.getY();
		TableView.activity.getResources().getDrawable(R.drawable.bottone);
		TableView.activity.getResources().getDrawable(R.drawable.bottone);

		// Each box is centerX wide and centered on its column, with exclusive bounds: with
		// leftColumnX 200 and centerX 240, the left box spans x 81 to 319.
		final int left1 = TableView.leftColumnX - TableView.centerX / 2;
		final int right1 = TableView.leftColumnX + TableView.centerX / 2;
		final int top1 = TableView.trickTopY;
		final int bottom1 = TableView.trickTopY
				+ TableView.centerRadius;

		final int left2 = TableView.rightColumnX - TableView.centerX / 2;
		final int right2 = TableView.rightColumnX + TableView.centerX / 2;

		// A press only remembers the button; nothing happens until release. Returning false on a
		// miss leaves the event unconsumed, so the view's own touch handling still gets it.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (x > left1 && x < right1
					&& y > top1 && y < bottom1) {
				TableView.pendingSelection = 1;
				TableView.invalidate();
				
			} else if (x > left2 && x < right2
					&& y > top1 && y < bottom1) {
				TableView.pendingSelection = 2;
				TableView.invalidate();
			} else {
				TableView.pendingSelection = -1;
				processed = false;
			}
			
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			if (TableView.pendingSelection > 0) {
				if (TableView.pendingSelection == 1 && x > left1 && x < right1
						&& y > top1 && y < bottom1) {
					
					SoundManager.playTouchSound();
					// In a non-online bot game with a started session, a pending REMATCH phase
					// becomes REMATCH_ACCETTATA_ALTRO before the rematch starts. Every other case
					// goes straight to onAcceptRematch.
					if ( !MenuActivity.onlineGame && MenuActivity.onlineBotGame && TableView.activity.session.matchStarted) {
						// Cambio stato
						if (TableView.activity.game.getPhase() == GameState.REMATCH) {
							TableView.activity.game.setPhase(GameState.REMATCH_ACCETTATA_ALTRO);
						}
						TableView.onAcceptRematch();
					} else {
						TableView.onAcceptRematch();
					}
					
					TableView.pendingSelection = -1;
					
				} else if (x > left2 && x < right2
						&& y > top1 && y < bottom1) {
					
					// Declining stops the session countdown and notifies the opponent only in an
					// online game. It then closes the activity with RESULT_OK; a GameException
					// from the send is dropped so the exit still happens.
					TableView.activity.session.stopCountdown();
					
					// Notifico il rifiuto della rivincita.
					try {
						if (MenuActivity.onlineGame) {
							TableView.activity.session.sendRematchNo();
						}
					} catch (final GameException e) {
						// Ignoro: l'utente ha cliccato "NO" comunque.
					}
					
					TableView.activity.setResult(Activity.RESULT_OK);
					TableView.pendingSelection = -1;
					TableView.activity.finish();
					
					// Ignoro il resto dell'azione.
					return false;
					
				}
			}
			// Any release that did not decline resets the selection to 0 and redraws, so no
			// pressed highlight lingers.
			TableView.pendingSelection = 0;
			TableView.invalidate();
		}
		
		return processed;
	}
}
