package com.zalbevio.tressette.main.multiplayer;

import com.zalbevio.tressette.main.TableView;
import com.zalbevio.tressette.main.cards.GameException;
import com.zalbevio.tressette.main.turn.GameState;

import java.util.Timer;

/**
 * One countdown second. It shows the current value, then either ends the game at zero or
 * decrements.
 */
final class TimeoutTick implements Runnable {

    final TimeoutTask ticker;
    private final TableView view;

    TimeoutTick(TimeoutTask timeoutTask, TableView tableView) {
       this.ticker = timeoutTask;
       this.view = tableView;
    }

    @Override
    public final void run() {
       this.view.setToast(this.ticker.session.countdown);
       // A cancelled Timer cannot schedule again, so it is replaced. session.task is not cleared,
       // so startCountdown does nothing until stopCountdown runs.
       if(this.ticker.session.countdown == 0) {
          RoomSession.connectionState = -4;
          this.ticker.session.timer.cancel();
          this.ticker.session.timer = new Timer();
          this.view.setOnTouchListener(this.view.errorTouchListener);
          // Without network only the state changes. Otherwise the state and the submitted result
          // depend on isG1Turn, with the two argument patterns mirrored.
          if(!NetworkUtils.isNetworkAvailable(this.view.activity)) {
             this.view.activity.game.setPhase(GameState.PROBLEMI_RETE);
          } else if(!this.view.activity.game.isG1Turn()) {
             this.view.activity.game.setPhase(GameState.VINCI_X_TIMEOUT);
             NetworkUtils.submitResult(this.view.activity.getApiClient(), 1, 0, 0, 1, 0, this.ticker.session);
          } else {
             this.view.activity.game.setPhase(GameState.PERDI_X_TIMEOUT);
             NetworkUtils.submitResult(this.view.activity.getApiClient(), 0, 1, 0, 0, 1, this.ticker.session);
          }
       } else {
          --this.ticker.session.countdown;
          // On even remaining counts (44, 42, …) a reminder is sent, but only when it is not
          // G1's turn, the game is not over and the state is not PROBLEMI_RETE. A send failure only
          // sets connectionErrors.
          if(this.ticker.session.countdown % 2 == 0 && !this.view.activity.game.isG1Turn() && !this.ticker.session.gameOver && this.view.activity.game.getPhase() != GameState.PROBLEMI_RETE) {
             try {
                this.ticker.session.sendReminder();
             } catch (GameException e) {
               this.view.connectionErrors = 1;
             }
          }
       }

       this.view.postInvalidate();
    }
 }
