/*
 * Positive button of the reconnect dialog; what it does depends on board.connectionErrors. A value
 * of 1 switches to local play against the bot, 2 resends through the session, and any other value
 * only dismisses the dialog. In both branches a negative RoomSession.connectionState moves the
 * game to PROBLEMI_RETE with the error touch listener. A GameException reopens the same dialog
 * with the error count restored.
 */
package com.zalbevio.tressette.main;

import android.app.Activity;
import android.content.DialogInterface;

import com.zalbevio.tressette.main.cards.GameException;
import com.zalbevio.tressette.main.multiplayer.RoomSession;
import com.zalbevio.tressette.main.turn.GameState;
import com.zalbevio.tressettegratis.R;

final class ReconnectClickListener implements android.content.DialogInterface.OnClickListener {
	private final TableView board;
    private final Activity activity;

	ReconnectClickListener(final TableView board, final Activity activity) {
		this.board = board;
        this.activity = activity;
	}

	public void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
		
		if (board.connectionErrors == 1) {
			try {
				if (RoomSession.connectionState < 0) {
					board.connectionErrors = -1;
	    			board.activity.game.setPhase(GameState.PROBLEMI_RETE);
	    			board.settaListenerGioco(
							board.errorTouchListener);
	    			board.connectionWarned = false;
				} else {
					// Passo al gioco locale.
					MenuActivity.onlineGame = false;
					board.activity.session.matchStarted = false;
					board.activity.session.stopCountdown();
					board.hideToast();
					MenuActivity.onlineBotGame = true;
					
					if (MenuActivity.onlineGame) {
		        		RoomSession.clearState();
					}
					
					// connectionErrors -1 marks the error handled before handleTurn resumes play.
					board.connectionErrors = -1;
					board.handleTurn();
					board.connectionWarned = false;
					board.invalidate();
				}
				
			} catch (final GameException e) {
				// Restoring 1 keeps the reopened dialog's click on this same branch.
				board.connectionErrors = 1;
				DialogHelper.showReconnectDialog(
						activity, board,
						activity.getString(R.string.msg_attenzione),
						activity.getString(R.string.msg_connection_error_enable_cpu)).show();
			}
			
		} else if (board.connectionErrors == 2) {
			try {
				if (RoomSession.connectionState < 0) {
        			board.activity.game.setPhase(GameState.PROBLEMI_RETE);
        			board.setOnTouchListener(
    						board.errorTouchListener);
        			board.connectionWarned = false;
				} else {
		        	// The session state is cleared and the error marked handled before retrySend
		        	// runs.
		        	RoomSession.clearState();
					board.connectionErrors = -1;
					
					board.activity.session.retrySend();
					board.connectionWarned = false;
				}
				
			} catch (final GameException e) {
				// Restoring 2 makes the reopened dialog's click retry the send again.
				board.connectionErrors = 2;
				DialogHelper.showReconnectDialog(
						activity, board,
						activity.getString(R.string.msg_attenzione),
						activity.getString(R.string.msg_connection_error_enable_cpu)).show();
			}
		}
	}
}
