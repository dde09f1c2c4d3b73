package com.zalbevio.tressette.main;

import com.zalbevio.tressette.main.multiplayer.NetworkUtils;
import com.zalbevio.tressette.main.multiplayer.RoomSession;
import com.zalbevio.tressette.main.turn.TurnTask;

import java.util.Timer;

/**
 * Starts an online match after the delay posted by GameTouchListener2.
 */
final class DelayedTurnRunnable implements Runnable {
    final GameTouchListener2 owner;

	DelayedTurnRunnable(final GameTouchListener2 GameTouchListener2) {
        owner = GameTouchListener2;
	}
	
	public void run() {
        // Connectivity is checked again because it may have dropped during the delay.
        if ( !NetworkUtils.isOnline(com.zalbevio.tressette.main.TableView.activity)) {
            com.zalbevio.tressette.main.TableView.activity.finish();

        } else {
            RoomSession.connectionState = 2;
            com.zalbevio.tressette.main.TableView.onStartPlay();
            com.zalbevio.tressette.main.TableView.activity.session.stopCountdown();
            com.zalbevio.tressette.main.TableView.activity.session.onGameStateChanged(com.zalbevio.tressette.main.TableView.activity.game);
            // On G1's turn play starts at once. Otherwise the TurnTask runs on a Timer after 0 to
            // 3999 ms.
            if (com.zalbevio.tressette.main.TableView.activity.game.isG1Turn()) {
                TurnTask.playTurn(com.zalbevio.tressette.main.TableView.activity.game, TressetteActivity.gameView);
            } else {
                new Timer().schedule(new TurnTask(com.zalbevio.tressette.main.TableView.activity.game,
                        TressetteActivity.gameView), (long) com.zalbevio.tressette.main.TableView.random.nextInt(4000));
            }

            com.zalbevio.tressette.main.TableView.invalidate();
        }
	}
}
