/*
 * Moves a round forward between timer steps. endTrick resolves the trick, then either closes the
 * hand with scores, local stats or an online result and a rematch or match-end phase, or refills
 * hands and schedules the next TurnTask. playHumanCard and showSecondDraw make the same hand-off
 * after the human plays and after the second draw is shown. The methods change the shared
 * TressetteGame and redraw through TableView, and follow-up steps run as TurnTask on new
 * java.util.Timer threads.
 */
package com.zalbevio.tressette.main.turn;

import static com.zalbevio.tressette.main.cards.model.Move.*;
import static com.zalbevio.tressette.main.turn.GameState.*;

import android.os.Handler;

import com.zalbevio.tressette.main.MenuActivity;
import com.zalbevio.tressette.main.TableView;
import com.zalbevio.tressette.main.TressetteActivity;
import com.zalbevio.tressette.main.multiplayer.NetworkUtils;
import com.zalbevio.tressette.main.multiplayer.RoomSession;
import com.zalbevio.tressette.main.cards.TressetteGame;
import com.zalbevio.tressette.main.cards.model.Move;
import com.zalbevio.tressette.main.support.CardImages;
import com.zalbevio.tressette.main.support.StatsStore;

import java.util.Timer;

/**
 * Static helpers that move a round forward after a card is chosen or played and after a trick ends.
 */
public final class TurnController {

	/**
	 * Synchronized on the class, so concurrent callers set chosenIndex one at a time; the index is
	 * stored before the opponent-card animation starts and a redraw is requested.
	 */
	public static synchronized void onCardChosen(TableView view, int i) {
		view.activity.game.chosenIndex = i;
		view.animateOpponentCard();
		view.postInvalidate();
	}

	/**
	 * An empty hand for player one after resolveTrick means the hand is over; otherwise the
	 * drawing step follows.
	 */
	public static void endTrick(TressetteGame state, TableView view) {
		state.resolveTrick();
		if (state.getPlayerG1().countCards() == 0) {
			Move result = null;
			final int scoreRound1 = state.getPlayerG1().getTotalScore();
			final int scoreRound2 = state.getPlayerG2().getTotalScore();
			// roundCount counts hands played; the comparison below bumps one side's tally, and a
			// tie bumps wonCount instead.
			state.roundCount++;
			// G1 vince la partita
			if (scoreRound1 > scoreRound2) {
				state.playerTotalPoints++;
				result = FINE_PARTITA_VINCE_G1;
				// Online play means a remote opponent, or an online bot game once its match has
				// started; these go to the rematch phase and report to the server instead of local
				// stats.
				if (MenuActivity.onlineGame || (MenuActivity.onlineBotGame && view.activity.session != null && view.activity.session.matchStarted)) {
					state.setState(result);
					state.setPhase(GameState.REMATCH);
					// A rematch reply that already arrived is consumed here, and the phase jumps
					// straight to the accepted state.
					if (view.activity.session.rematchReply != null) {
						view.activity.session.rematchReply = null;
						state.setPhase(GameState.REMATCH_ACCETTATA_ALTRO);

					}
					// The deltas are games won, lost and drawn, then tournaments won and lost.
					NetworkUtils.submitResult(view.activity.getApiClient(), 1, 0, 0, 0, 0, view.activity.session);
				} else {
					// Offline results go to local stats under player one's name, as win, loss and
					// draw counts.
					StatsStore.recordMatch((TressetteActivity) view.getContext(), state.getPlayerG1().getName(), 1, 0, 0);

				}
			}
			// G2 vince la partita
			else if (scoreRound1 < scoreRound2) {
				state.pcTotalPoints++;
				result = FINE_PARTITA_VINCE_G2;
				state.setState(result);
				if (MenuActivity.onlineGame || (MenuActivity.onlineBotGame && view.activity.session != null && view.activity.session.matchStarted)) {
					state.setState(result);
					state.setPhase(GameState.REMATCH);
					if (view.activity.session.rematchReply != null) {
						view.activity.session.rematchReply = null;
						state.setPhase(GameState.REMATCH_ACCETTATA_ALTRO);
					}
					NetworkUtils.submitResult(view.activity.getApiClient(), 0, 1, 0, 0, 0, view.activity.session);

				} else {
					StatsStore.recordMatch((TressetteActivity) view.getContext(), state.getPlayerG1().getName(), 0, 1, 0);
				}
			} else {
				result = FINE_PARTITA_PATTA;
				state.wonCount++;
				state.setState(result);
				if (MenuActivity.onlineGame || (MenuActivity.onlineBotGame && view.activity.session != null && view.activity.session.matchStarted)) {
					state.setState(result);
					state.setPhase(GameState.REMATCH);
					if (view.activity.session.rematchReply != null) {
						view.activity.session.rematchReply = null;
						state.setPhase(GameState.REMATCH_ACCETTATA_ALTRO);
					}
					NetworkUtils.submitResult(view.activity.getApiClient(), 0, 0, 1, 0, 0, view.activity.session);

				} else {
					StatsStore.recordMatch((TressetteActivity) view.getContext(), state.getPlayerG1().getName(), 0, 0, 1);
				}
			}

			// Totals are added here only for online play. The offline path leaves them to
			// TurnTask's CHECK_TORNEO step. The hand is over, so no turn countdown goes on.
			if (MenuActivity.onlineGame || (MenuActivity.onlineBotGame && view.activity.session != null && view.activity.session.matchStarted)) {
				view.activity.session.stopCountdown();
				// Hand scores are added to the running match totals in playerNumber. A side takes
				// the match only by reaching state.variant and being strictly ahead: with variant
				// 31, 33 against 31 gives player one the match, while 31 against 31 plays on.
				state.getPlayerG1().setPlayerNumber(state.getPlayerG1().getPlayerNumber() + state.getPlayerG1().getTotalScore());
				state.getPlayerG2().setPlayerNumber(state.getPlayerG2().getPlayerNumber() + state.getPlayerG2().getTotalScore());
				if (state.getPlayerG1().getPlayerNumber() >= state.variant && state.getPlayerG1().getPlayerNumber() > state.getPlayerG2().getPlayerNumber()) {
					state.setPhase(GameState.RIVINCITA);
					state.setState(FINE_MATCH_VINCE_G1);
					RoomSession.connectionState = 1;
					if (view.activity.session.rematchReply != null) {
						view.activity.session.rematchReply = null;
						state.setPhase(GameState.RIVINCITA_ACCETTATA_ALTRO);
					}
					view.settaListenerGioco(view.endTouchListener);
					if (view.activity.session.matchStarted) {
						// Random delay of 0 to 7999 ms before the activity closes.
						new Handler().postDelayed(new FinishActivityRunnable(view), CardImages.random.nextInt(8000));
					}
				} else if (state.getPlayerG2().getPlayerNumber() >= state.variant && state.getPlayerG2().getPlayerNumber() > state.getPlayerG1().getPlayerNumber()) {
					state.setPhase(GameState.RIVINCITA);
					state.setState(FINE_MATCH_VINCE_G2);
					RoomSession.connectionState = 1;
					if (view.activity.session.rematchReply != null) {
						view.activity.session.rematchReply = null;
						state.setPhase(GameState.RIVINCITA_ACCETTATA_ALTRO);

					}
					view.settaListenerGioco(view.endTouchListener);
					if (view.activity.session.matchStarted) {
						new Handler().postDelayed(new FinishActivityRunnableAlt(view), CardImages.random.nextInt(8000));
					}
				} else {
					// No match winner yet: saved room state is cleared, player one is set to lead
					// and the rematch countdown starts.
					RoomSession.connectionState = 1;

					if (view.activity.session.gameState != null) {
						RoomSession.clearState();
						view.activity.session.gameState = null;
					}
					state.setG1Turn(true);
					view.activity.session.stopCountdown();
					view.activity.session.startRematchCountdown(view);
					view.setOnTouchListener(view.endTouchListener);
				}
			} else {
				// Offline the hand stops at FINE_ROUND and input goes to the choose listener.
				state.setState(result);
				state.setPhase(GameState.FINE_ROUND);
				view.setOnTouchListener(view.chooseTouchListener);
				view.postInvalidate();
			}
		} else {
			// With an empty deck nothing is drawn, so both current cards are cleared and play
			// resumes without a draw display.
			if (state.deckSize() == 0) {
				state.getPlayerG1().clearCurrentCard();
				state.getPlayerG2().clearCurrentCard();
			} else {
				// Only the side on turn draws here; the other side draws in TurnTask's
				// MOSTRA_PESCATA1 step.
				if (state.isG1Turn()) {
					state.refillG1Hand();
				} else {
					state.refillG2Hand();
				}
			}
			int delay;
			// Both cards null means there is no draw to show, so play resumes at GIOCA1; otherwise
			// the drawn card is highlighted during MOSTRA_PESCATA1. Both cases wait
			// delayMostraPesca, 1300 ms by default.
			if (state.getPlayerG1().getCurrentCard() == null && state.getPlayerG2().getCurrentCard() == null) {
				state.setPhase(GameState.GIOCA1);
				delay = TurnTask.delayMostraPesca;
			} else {
				state.setPhase(MOSTRA_PESCATA1);
				if (state.isG1Turn() == true) {
					state.setState(PESCA_G1);
					view.selectCard(state.getPlayerG1().indexOfCurrentCard());
				} else {
					state.setState(PESCA_G2);
					view.selectPlayedCard(state.getPlayerG2().indexOfCurrentCard());

				}
				delay = TurnTask.delayMostraPesca;
			}
			view.updateHand();
			view.postInvalidate();
			// The next TurnTask runs on a new Timer thread once the delay has passed.
			new Timer().schedule(new TurnTask(state, view), delay);
		}
	}

	/**
	 * Plays player one's card at cardG1Index. If that completes the trick, the win check runs at
	 * once; otherwise the next step is scheduled after delayShort, plus 0 to 3999 ms in a started
	 * online bot game.
	 */
	public static void playHumanCard(TressetteGame state, TableView view) {
		state.playCard(1, state.cardG1Index);
		view.updateHand();
		if (state.getPhase() == CONTROLLAVINCITA) {
			TurnTask.playTurn(state, view);
		} else {
			view.postInvalidate();
			if (view.activity.session != null && view.activity.session.matchStarted && MenuActivity.onlineBotGame) {
				new Timer().schedule(new TurnTask(state, view), TurnTask.delayShort + view.random.nextInt(4000));
			} else
				new Timer().schedule(new TurnTask(state, view), TurnTask.delayShort);
		}
	}

	/**
	 * Shows the second drawn card; after delayMostraPesca, TurnTask deselects it and moves on to
	 * the accusation check.
	 */
	public static void showSecondDraw(TressetteGame state, TableView view) {
		state.setPhase(GameState.MOSTRA_PESCATA2);
		view.updateHand();
		view.postInvalidate();
		new Timer().schedule(new TurnTask(state, view), TurnTask.delayMostraPesca);
	}
}
