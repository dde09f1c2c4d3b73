/*
 * Handler-side step of the match-search countdown, run once per timer period. While the session
 * countdown is above zero it only decrements it. At zero it cancels and replaces the session
 * timer, and if no room connection was made it leaves the room, flips the menu flags to a bot
 * game, fills the activity's MatchInfo with random games played and a random win/loss split, and
 * starts the game. Each tick ends by requesting a redraw.
 */
package com.zalbevio.tressette.main.multiplayer;

import com.zalbevio.tressette.main.MenuActivity;
import com.zalbevio.tressette.main.TableView;
import com.zalbevio.tressette.main.TressetteActivity;
import com.zalbevio.tressette.main.cards.MatchInfo;
import com.zalbevio.tressette.main.turn.GameState;
import com.zalbevio.tressette.main.support.CardImages;
import com.zalbevio.tressettegratis.R;

import java.util.Timer;

/**
 * Match-search tick. At zero, unless roomConnected is set, it leaves the room and starts a game
 * against a generated opponent.
 */
final class MatchSearchTick implements Runnable {

    final MatchSearchTask task;

    MatchSearchTick(MatchSearchTask searchTask) {
       this.task = searchTask;
    }

    @Override
    public final void run() {
       if(this.task.session.countdown == 0) {
          // A cancelled java.util.Timer cannot schedule again, so a fresh one replaces it for
          // later countdowns; cancelling also stops further search ticks.
          this.task.session.timer.cancel();
          this.task.session.timer = new Timer();
          if(this.task.session != null && !this.task.session.roomConnected) {
             // no opponent in time: go on with an anonymous opponent with random statistics
             this.task.session.view.activity.leaveRoom();
             MenuActivity.onlineGame = false;
             MenuActivity.onlineBotGame = true;
             this.task.session.matchStarted = true;
             this.task.session.view.activity.matchInfo = new MatchInfo();
             this.task.session.view.activity.matchInfo.name = this.task.session.view.activity.getString(R.string.Giocatore);
             this.task.session.view.activity.matchInfo.region = this.task.session.view.activity.getString(R.string.Anonima);
             // Games played by roll: under 50 gives 0 to 10, under 75 gives 10 to 50, under 90
             // gives 50 to 100, otherwise 100 to 200; roll 60 with nextInt(41) returning 5 gives
             // 15.
             int playedRoll = CardImages.random.nextInt(100);
             if(playedRoll < 50) {
                this.task.session.view.activity.matchInfo.gamesPlayed = CardImages.random.nextInt(11);
             } else if(playedRoll < 75) {
                this.task.session.view.activity.matchInfo.gamesPlayed = CardImages.random.nextInt(41) + 10;
             } else if(playedRoll < 90) {
                this.task.session.view.activity.matchInfo.gamesPlayed = CardImages.random.nextInt(51) + 50;
             } else {
                this.task.session.view.activity.matchInfo.gamesPlayed = CardImages.random.nextInt(101) + 100;
             }

             // Win ratio by roll: under 5 gives 0.00 to 0.09, under 15 gives 0.20 to 0.39, under
             // 85 gives 0.40 to 0.59, under 95 gives 0.60 to 0.79, otherwise 0.90 to 0.99.
             int ratioRoll = CardImages.random.nextInt(100);
             TableView view = this.task.session.view;
             // Draws are fixed at 0, so each branch below multiplies the ratio by games played.
             view.activity.matchInfo.gamesDrawn = 0;
             TressetteActivity activity = view.activity;
             float winRatio;
             if(ratioRoll < 5) {
                winRatio = CardImages.random.nextInt(10) / 100.0F;
                // The int cast truncates: 0.45 times 15 is 6.75, giving 6 wins.
                activity.matchInfo.gamesWon = (int)(winRatio * (view.activity.matchInfo.gamesPlayed - view.activity.matchInfo.gamesDrawn));
             } else if(ratioRoll < 15) {
                winRatio = (CardImages.random.nextInt(20) + 20) / 100.0F;
                activity.matchInfo.gamesWon = (int)(winRatio * (view.activity.matchInfo.gamesPlayed - view.activity.matchInfo.gamesDrawn));
             } else if(ratioRoll < 85) {
                winRatio = (CardImages.random.nextInt(20) + 40) / 100.0F;
                activity.matchInfo.gamesWon = (int)(winRatio * (view.activity.matchInfo.gamesPlayed - view.activity.matchInfo.gamesDrawn));
             } else if(ratioRoll < 95) {
                winRatio = (CardImages.random.nextInt(20) + 60) / 100.0F;
                activity.matchInfo.gamesWon = (int)(winRatio * (view.activity.matchInfo.gamesPlayed - view.activity.matchInfo.gamesDrawn));
             } else {
                winRatio = (CardImages.random.nextInt(10) + 90) / 100.0F;
                activity.matchInfo.gamesWon = (int)(winRatio * (view.activity.matchInfo.gamesPlayed - view.activity.matchInfo.gamesDrawn));
             }

             // Losses take the remainder, so won, lost and drawn add up to played; 15 played and 6
             // won give 9 lost.
             activity.matchInfo.gamesLost = view.activity.matchInfo.gamesPlayed - view.activity.matchInfo.gamesDrawn - view.activity.matchInfo.gamesWon;
             activity.setupNewGame();
             activity.game.setPhase(GameState.ATTESA_GIOCATORE_CONFERMATO_ALTRO);
             this.task.session.view.invalidate();
          }
       } else {
          // Decrements by one per tick; started at 20, the zero case is reached about 20 seconds
          // after the first tick.
          --this.task.session.countdown;
       }

       // Also requested after the direct invalidate at zero, so every tick asks for a redraw
       // through the view's message queue.
       this.task.session.view.postInvalidate();
    }
 }
