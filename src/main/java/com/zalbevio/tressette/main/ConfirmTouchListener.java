/*
 * Drives the start of a match from the tap that confirms it. Depending on the mode and on whether
 * the other side has already confirmed, it sends the initial state or a ping, restores a received
 * state, or schedules the first turn. Outcomes are written to shared fields that the table and
 * session read later: the game phase, RoomSession.connectionState and the view's connectionErrors.
 * A failed send returns early and redraws through postInvalidate instead of the final invalidate.
 */
package com.zalbevio.tressette.main;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.zalbevio.tressette.main.cards.GameException;
import com.zalbevio.tressette.main.multiplayer.NetworkUtils;
import com.zalbevio.tressette.main.multiplayer.RoomSession;
import com.zalbevio.tressette.main.support.CardImages;
import com.zalbevio.tressette.main.turn.GameState;
import com.zalbevio.tressette.main.turn.TurnTask;

/**
 * Touch handler used while waiting for player confirmation. It acts on ACTION_UP and always
 * returns false.
 */
final class ConfirmTouchListener implements View.OnTouchListener {
    /**
     * The field has the same name as its class. Inside this class every TableView.x therefore
     * reads the instance's member through the field, because Java resolves an ambiguous name to
     * the variable first.
     */
    final TableView TableView;

	ConfirmTouchListener(final TableView TableView) {
        this.TableView = TableView;
	}
	
	public boolean onTouch(final View view, final MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// Touch is disabled before any network step so that repeated taps do not send the
			// state twice.
			TableView.disableTouch();
			
			// An online match against a bot skips the confirmation exchange: only the network
			// check and a scheduled turn happen here.
			if (TableView.activity.session.matchStarted && MenuActivity.onlineBotGame) {
				// Being offline at this point ends the activity instead of starting the match.
				if ( !NetworkUtils.isNetworkAvailable(TableView.activity)) {
					TableView.activity.finish();
				} else {
                    int delay = 1;
                    if(CardImages.random.nextInt(10)>=10)
                    {
                        delay=CardImages.random.nextInt(5000);
                    }

                    // nextInt(delay) returns 0 to delay-1. With delay 1 it is always 0, so the
                    // runnable is posted with no delay.
                    new Handler().postDelayed(new DelayedTurnRunnable(this),TableView.random.nextInt(delay));

					TressetteActivity.tableView.postInvalidate();
					TableView.invalidate();
				}
			} else {
				// Sequenza normale
				if (TableView.activity.game.getPhase() == GameState.ATTESA_GIOCATORE_CONFERMATO_ALTRO) {
					// Once both players have confirmed, the initial state is sent first.
					// connectionState becomes 2 only after the send succeeds.
					if (TableView.activity.isLocalFirst()) {
						try {
							// Sending first matters: if it throws, onStartPlay and the first turn
							// never run, and connectionState keeps its previous value.
							TableView.activity.session.sendInitialState(TableView.activity.game);
							TableView.onStartPlay();
							TableView.activity.session.onGameStateChanged(TableView.activity.game);
							RoomSession.connectionState = 2;
							TurnTask.playTurn(TableView.activity.game, TressetteActivity.tableView);
						} catch (final GameException e) {
							// connectionErrors 3 marks a failed send. The view is redrawn and the
							// handler returns early.
							TableView.connectionErrors = 3;
							TableView.postInvalidate();
							return false;
						}
						
					} else if (MenuActivity.onlineGame){
						// The saved gameData is restored and then cleared, so it is applied only
						// once.
						TableView.activity.applyRemoteState(TableView.activity.session.gameData);
						TableView.scheduleDelayedUpdate();
						TableView.activity.session.gameData = null;
						TableView.activity.session.onGameStateChanged(TableView.activity.game);
						
						try {
							if (MenuActivity.onlineGame) {
								TableView.activity.session.sendPing();
							}
						} catch (final GameException e) {
							// A failed ping stops the countdown and routes further taps to
							// errorTouchListener under PROBLEMI_RETE.
							TableView.activity.session.stopCountdown();
							TableView.activity.game.setPhase(GameState.PROBLEMI_RETE);
							TableView.setOnTouchListener(TableView.errorTouchListener);
							TableView.postInvalidate();
							return false;
						}
					}
					
				} else {
					// Il giocatore ha premuto OK e quindi è "confermato".
					TableView.activity.game.setPhase(GameState.ATTESA_GIOCATORE_CONFERMATO_ME);
					// connectionState 1 records that this player has confirmed but play has not
					// started yet.
					RoomSession.connectionState = 1;
					
					// The side that plays first sends the whole initial state; the other side only
					// pings, so each confirmation makes exactly one send.
					if (TableView.activity.isLocalFirst()) {
						try {
							TableView.activity.session.sendInitialState(TableView.activity.game);
						} catch (final GameException e) {
							TableView.connectionErrors = 3;
							TableView.postInvalidate();
							return false;
						}
						
					} else {
						try {
							TableView.activity.session.sendPing();
						} catch (final GameException e) {
							TableView.connectionErrors = 3;
							TableView.postInvalidate();
							return false;
						} 
					}
				}
				
				// Reached only when no send failed; the failing paths return after postInvalidate
				// instead.
				TableView.invalidate();
			}
		}
		
		// Returning false leaves the event unconsumed, so the view's own touch handling still
		// runs.
		return false;
	}
}
