/*
 * Runs once after a delay. Without a network it only closes the activity. Otherwise it sets the
 * connection state to 2, starts play on the table, stops the session countdown and reports the
 * game state to the session before the first turn.
 */
package com.zalbevio.tressette.main;

import com.zalbevio.tressette.main.multiplayer.NetworkUtils;
import com.zalbevio.tressette.main.multiplayer.RoomSession;
import com.zalbevio.tressette.main.turn.TurnTask;

import java.util.Timer;

/**
 * Starts an online match after the delay posted by ConfirmTouchListener.
 */
final class DelayedTurnRunnable implements Runnable {
    final ConfirmTouchListener owner;

	DelayedTurnRunnable(final ConfirmTouchListener listener) {
        owner = listener;
	}
	
	public void run() {
        if ( !NetworkUtils.isNetworkAvailable(owner.TableView.activity)) {
            owner.TableView.activity.finish();

        } else {
            RoomSession.connectionState = 2;
            owner.TableView.onStartPlay();
            owner.TableView.activity.session.stopCountdown();
            owner.TableView.activity.session.onGameStateChanged(owner.TableView.activity.game);
            // On G1's turn the turn runs immediately. Otherwise a TurnTask is scheduled on a new
            // Timer after a random delay of 0 to 3999 ms, so it runs on the timer thread.
            if (owner.TableView.activity.game.isG1Turn()) {
                TurnTask.playTurn(owner.TableView.activity.game, TressetteActivity.tableView);
            } else {
                new Timer().schedule(new TurnTask(owner.TableView.activity.game,
                        TressetteActivity.tableView), owner.TableView.random.nextInt(4000));
            }

            owner.TableView.invalidate();
        }
	}
}
