package com.zalbevio.tressette.main.turn;

import static com.zalbevio.tressette.main.cards.model.Move.*;
import static com.zalbevio.tressette.main.turn.GameState.*;

import android.os.Handler;

import com.zalbevio.tressette.main.MenuActivity;
import com.zalbevio.tressette.main.TableView;
import com.zalbevio.tressette.main.TressetteActivity;
import com.zalbevio.tressette.main.multiplayer.NetworkClient;
import com.zalbevio.tressette.main.multiplayer.NetworkUtils;
import com.zalbevio.tressette.main.cards.TressetteGame;
import com.zalbevio.tressette.main.cards.model.Move;
import com.zalbevio.tressette.main.support.CardImages;
import com.zalbevio.tressette.main.support.StatsStore;

import java.util.Timer;

/**
 * Static helpers that move a round forward after a card is chosen or played and after a trick ends.
 */
public final class TurnController {

	public static synchronized void onCardChosen(TableView view, int i) {
		view.activity.game.chosenIndex = i;
		view.animateTakeCard();
		view.postInvalidate();
	}

	/**
	 * Resolves the trick. It then either ends the round or refills hands and schedules the next
	 * step.
	 */
	public static void endTrick(TressetteGame state, TableView view) {
		state.resolveTrick();
		int newpoints;
		newpoints = state.getPlayerG1().getCardCount();
		// Only G1's hand is checked; an empty one is taken as the end of the round.
		if (newpoints == 0) {
			Move result = null;
			final int scoreRound1 = state.getPlayerG1().getRoundScore();
			final int scoreRound2 = state.getPlayerG2().getRoundScore();
			state.roundCount++;
			// G1 vince la partita
			if (scoreRound1 > scoreRound2) {
				state.pointsG1++;
				result = FINE_PARTITA_VINCE_G1;
				if (MenuActivity.onlineGame || (MenuActivity.onlineBotGame && view.activity.client != null && view.activity.client.connected)) {
					state.setState(result);
					state.setPhase(GameState.REMATCH);
					// A rematch request that arrived earlier is consumed here, so it is applied
					// only once.
					if (view.activity.client.rematchRequest != null) {
						view.activity.client.rematchRequest = null;
						state.setPhase(GameState.REMATCH_ACCETTATA_ALTRO);

					}
					// The three flags after the name mark win, loss and draw, in that order.
					NetworkUtils.sendResult(view.activity.getPlayerName(), 1, 0, 0, 0, 0, view.activity.client);
				} else {
					StatsStore.recordMatch((TressetteActivity) view.getContext(), state.getPlayerG1().getName(), 1, 0, 0);

				}
			}
			// G2 vince la partita
			else if (scoreRound1 < scoreRound2) {
				state.pointsG2++;
				result = FINE_PARTITA_VINCE_G2;
				state.setState(result);
				if (MenuActivity.onlineGame || (MenuActivity.onlineBotGame && view.activity.client != null && view.activity.client.connected)) {
					state.setState(result);
					state.setPhase(GameState.REMATCH);
					if (view.activity.client.rematchRequest != null) {
						view.activity.client.rematchRequest = null;
						state.setPhase(GameState.REMATCH_ACCETTATA_ALTRO);
					}
					NetworkUtils.sendResult(view.activity.getPlayerName(), 0, 1, 0, 0, 0, view.activity.client);

				} else {
					StatsStore.recordMatch((TressetteActivity) view.getContext(), state.getPlayerG1().getName(), 0, 1, 0);
				}
			} else {
				result = FINE_PARTITA_PATTA;
				state.wonCount++;
				state.setState(result);
				if (MenuActivity.onlineGame || (MenuActivity.onlineBotGame && view.activity.client != null && view.activity.client.connected)) {
					state.setState(result);
					state.setPhase(GameState.REMATCH);
					if (view.activity.client.rematchRequest != null) {
						view.activity.client.rematchRequest = null;
						state.setPhase(GameState.REMATCH_ACCETTATA_ALTRO);
					}
					NetworkUtils.sendResult(view.activity.getPlayerName(), 0, 0, 1, 0, 0, view.activity.client);

				} else {
					StatsStore.recordMatch((TressetteActivity) view.getContext(), state.getPlayerG1().getName(), 0, 0, 1);
				}
			}

			// Totals are added here only for online play. The offline path leaves them to
			// TurnTask's CHECK_TORNEO step.
			if (MenuActivity.onlineGame || (MenuActivity.onlineBotGame && view.activity.client != null && view.activity.client.connected)) {
				state.getPlayerG1().setTotalScore(state.getPlayerG1().getTotalScore() + state.getPlayerG1().getRoundScore());
				state.getPlayerG2().setTotalScore(state.getPlayerG2().getTotalScore() + state.getPlayerG2().getRoundScore());
				if (state.getPlayerG1().getTotalScore() >= state.variant && state.getPlayerG1().getTotalScore() > state.getPlayerG2().getTotalScore()) {
					state.setPhase(GameState.RIVINCITA);
					state.setState(FINE_MATCH_VINCE_G1);
					NetworkClient.connectionState = 1;
					if (view.activity.client.rematchRequest != null) {
						view.activity.client.rematchRequest = null;
						state.setPhase(GameState.RIVINCITA_ACCETTATA_ALTRO);
					}
					view.settaListenerGioco(view.endTouchListener);
					if (view.activity.client.connected) {
						// The activity is finished after a random 0 to 7999 ms.
						new Handler().postDelayed(new FinishActivityRunnable(view), CardImages.random.nextInt(8000));
					}
				} else if (state.getPlayerG2().getTotalScore() >= state.variant && state.getPlayerG2().getTotalScore() > state.getPlayerG1().getTotalScore()) {
					state.setPhase(GameState.RIVINCITA);
					state.setState(FINE_MATCH_VINCE_G2);
					NetworkClient.connectionState = 1;
					if (view.activity.client.rematchRequest != null) {
						view.activity.client.rematchRequest = null;
						state.setPhase(GameState.RIVINCITA_ACCETTATA_ALTRO);

					}
					view.settaListenerGioco(view.endTouchListener);
					if (view.activity.client.connected) {
						new Handler().postDelayed(new FinishActivityRunnableAlt(view), CardImages.random.nextInt(8000));
					}
				} else {
					NetworkClient.connectionState = 1;

					if (view.activity.client.pendingGame != null) {
						NetworkClient.clearPending();
						view.activity.client.pendingGame = null;
					}
					// A match that is not yet decided restarts with G1 leading.
					state.setG1Turn(true);
					view.activity.client.reset();
					view.activity.client.startRound(view);
					view.setOnTouchListener(view.endTouchListener);
				}
			} else {
				state.setState(result);
				state.setPhase(GameState.FINE_ROUND);
				view.setOnTouchListener(view.dropTouchListener);
				view.postInvalidate();
			}
		} else {
			// With an empty deck, clearing both drawn cards forces the GIOCA1 branch below.
			if (state.deckSize() == 0) {
				state.getPlayerG1().clearDrawnCard();
				state.getPlayerG2().clearDrawnCard();
			} else {
				// Only the player on turn draws here; MOSTRA_PESCATA1 refills the other hand.
				if (state.isG1Turn()) {
					state.refillG1Hand();
				} else {
					state.refillG2Hand();
				}
			}
			int delay;
			if (state.getPlayerG1().getDrawnCard() == null && state.getPlayerG2().getDrawnCard() == null) {
				state.setPhase(GameState.GIOCA1);
				delay = TurnTask.delayMostraPesca;
			} else {
				state.setPhase(MOSTRA_PESCATA1);
				if (state.isG1Turn() == true) {
					state.setState(PESCA_G1);
					view.selectCard(state.getPlayerG1().getDrawnCardIndex());
				} else {
					state.setState(PESCA_G2);
					view.selectPlayedCard(state.getPlayerG2().getDrawnCardIndex());

				}
				delay = TurnTask.delayMostraPesca;
			}
			view.updateHand();
			view.postInvalidate();
			new Timer().schedule(new TurnTask(state, view), delay);
		}
	}

	public static void playHumanCard(TressetteGame state, TableView view) {
		state.playCard(1, state.scoreG1);
		view.updateHand();
		// The trick-end check runs at once on the calling thread, with no delay.
		if (state.getPhase() == CONTROLLAVINCITA) {
			TurnTask.playTurn(state, view);
		} else {
			view.postInvalidate();
			if (view.activity.client != null && view.activity.client.connected && MenuActivity.onlineBotGame) {
				// Online bot games add a random pause, giving 200 to 4199 ms in total.
				new Timer().schedule(new TurnTask(state, view), TurnTask.delayShort + view.random.nextInt(4000));
			} else
				new Timer().schedule(new TurnTask(state, view), TurnTask.delayShort);
		}
	}

	/**
	 * Shows the second draw, then returns to the accusation phase through MOSTRA_PESCATA2.
	 */
	public static void showSecondDraw(TressetteGame state, TableView view) {
		state.setPhase(GameState.MOSTRA_PESCATA2);
		view.updateHand();
		view.postInvalidate();
		new Timer().schedule(new TurnTask(state, view), TurnTask.delayMostraPesca);
	}
}
