/*
 * Drives the round through its phases: each call reads the game phase and performs one step, and
 * steps that need no wait set a new phase and loop again within the same call. Phases chain from
 * drawing, through the accusation checks and play, to the trick win check and, at hand end, the
 * match total check and a new deal. Steps that end in an animation or wait for a touch stop the
 * loop, and steps that must pause schedule a new TurnTask on its own Timer. All state lives in the
 * shared TressetteGame.
 */
package com.zalbevio.tressette.main.turn;

import static com.zalbevio.tressette.main.cards.model.Move.*;
import static com.zalbevio.tressette.main.turn.GameState.*;

import android.app.Activity;

import com.zalbevio.tressette.main.MenuActivity;
import com.zalbevio.tressette.main.TableView;
import com.zalbevio.tressette.main.TressetteActivity;
import com.zalbevio.tressette.main.cards.TressetteGame;
import com.zalbevio.tressette.main.cards.model.Card;
import com.zalbevio.tressette.main.cards.model.Move;
import com.zalbevio.tressette.main.model.MemoryUtil;
import com.zalbevio.tressette.main.support.StatsStore;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Timer step that advances the game through its phases.
 */
public final class TurnTask extends TimerTask {
	private TressetteGame state;
	private TableView view;

	public TurnTask(TressetteGame state, TableView view) {
		this.state = state;
		this.view = view;
	}

	/**
	 * Step delays in milliseconds; TurnController reads delayShort and delayMostraPesca as well.
	 */
	public static int delayMinimal = 100;
	public static int delayAfterWin = 1000;
	public static int delayAfterTrick = 800;
	public static int delayAfterDraw = 1000;
	public static int delayMostraPesca = 1300;
	public static int delayBeforeRound = 1500;
	public static int delayAfterPlay = 800;
	public static int delayAfterRound = 1000;
	public static int delayShort = 200;
	public static int delayPlayCard = 700;

	@Override
	public void run() {
		playTurn(state, view);
	}

	/**
	 * Labelled loop: continue re-dispatches on the phase just set, and break OUTER ends the call.
	 * For example, MOSTRA_PESCATA2 becomes MOSTRA_CUCITA1 and, with no accusation, GIOCA1 within
	 * one call.
	 */
	public static void playTurn(TressetteGame state, TableView view) {
		boolean accusationShown = false;
		boolean[] slide;
		boolean[] lifting;
		OUTER: while (true) {
			if (state.getPhase() == MOSTRA_CUCITA1 || state.getPhase() == MOSTRA_CUCITA2) {
				// Accusations are looked for only when canGamble is false. With 20 cards left in
				// the deck the whole hand array is checked through checkAccuseGrid; otherwise
				// checkAccuseOnPlay runs.
				if (!state.canGamble()) {
					Move bestMove = null;
					if (state.isG1Turn()) {
						if (state.deckSize() == 20)
							bestMove = state.getPlayerG1().checkAccuseGrid(state.playerCards);
						else
							bestMove = state.getPlayerG1().checkAccuseOnPlay();
					} else {
						if (state.deckSize() == 20)
							bestMove = state.getPlayerG2().checkAccuseGrid(state.pcCards);
						else
							bestMove = state.getPlayerG2().checkAccuseOnPlay();
					}

					if (bestMove != null) {
						// gameStartedOrJustFinished makes the next GIOCA step lower the cards
						// raised below.
						accusationShown = true;
						state.gameStartedOrJustFinished = true;
						if (state.isG1Turn()) {
							state.setState(bestMove);
							lifting = state.getPlayerG1().getNapoliMarks();
							slide = state.getPlayerG1().getBongiocoMarks();
						} else {
							state.setState(bestMove);
							lifting = state.getPlayerG2().getNapoliMarks();
							slide = state.getPlayerG2().getBongiocoMarks();
						}
						// Each card flagged in either mark array is raised; player one's and
						// player two's hands use different lift calls.
						if (null != slide) {
							for (int i = 0; i < slide.length; i++) {
								if (slide[i]) {
									if (state.isG1Turn())
										view.liftCardUp(i);
									else
										view.liftHandCard(i);
								}
							}
						}
						if (null != lifting) {
							for (int i = 0; i < lifting.length; i++) {
								if (lifting[i]) {
									if (state.isG1Turn())
										view.liftCardUp(i);
									else
										view.liftHandCard(i);
								}
							}
						}
						view.updateHand();
						view.postInvalidate();
					}
				}

				// Without an accusation the matching play phase is set and the loop goes on; with
				// one, the slide animation runs and the phase is left unchanged.
				if (!accusationShown) {
					if (state.getPhase() == MOSTRA_CUCITA1) {
						state.setPhase(GIOCA1);
					} else {
						state.setPhase(GIOCA2);

					}
					continue;
				} else {
					view.animateCardsSlide(state.isG1Turn(), true);
					break OUTER;
				}

			} else if (state.getPhase() == GIOCA1 || state.getPhase() == GIOCA2) {
				// Undoes the lifts made when the accusation was shown, reading the same two mark
				// arrays.
				if (state.gameStartedOrJustFinished) {
					state.gameStartedOrJustFinished = false;
					if (state.isG1Turn()) {
						lifting = state.getPlayerG1().getNapoliMarks();
						slide = state.getPlayerG1().getBongiocoMarks();
					} else {
						lifting = state.getPlayerG2().getNapoliMarks();
						slide = state.getPlayerG2().getBongiocoMarks();
					}
					if (null != slide) {
						for (int i = 0; i < slide.length; i++) {
							if (slide[i]) {
								if (state.isG1Turn())
									view.lowerCard(i);
								else
									view.clearCardLift(i);
							}
						}
					}
					if (null != lifting) {
						for (int i = 0; i < lifting.length; i++) {
							if (lifting[i]) {
								if (state.isG1Turn())
									view.lowerCard(i);
								else
									view.clearCardLift(i);
							}
						}
					}
				}

				if (state.isG1Turn()) {
					// A suit-call state set by the accusation is kept; any other state becomes
					// GIOCA_G1.
					if (!(state.getState().equals(Move.GIOCA_BASTONI))
							&& !(state.getState().equals(Move.GIOCA_COPPE))
							&& !(state.getState().equals(Move.GIOCA_DENARE))
							&& !(state.getState().equals(Move.GIOCA_SPADE)))
						state.setState(GIOCA_G1);
					if ((MenuActivity.onlineGame || (MenuActivity.onlineBotGame && view.activity.session != null && view.activity.session.matchStarted))) {
						view.activity.session.onGameStateChanged(state);
					}
					// Player one plays by touch, so the loop ends here and waits for input.
					view.setOnTouchListener(view.gameTouchListener);
					view.updateHand();
					view.postInvalidate();

				} else {
					// Against a remote opponent the move arrives as moveData; if none has come
					// yet, only a redraw happens and a later call must pick it up.
					if (MenuActivity.onlineGame) {
						state.setState(GIOCA_G2);
						view.activity.session.onGameStateChanged(state);
						if (view.activity.session.moveData != null) {
							view.hideToast();
							view.activity.session.stopCountdown();
							// The card is rebuilt before moveData is cleared. indexOf
							// then matches it by rank and suit through Card.equals.
							final Card chosen = new Card(view.activity.session.moveData.playedSuit, view.activity.session.moveData.playedRank);
							view.activity.session.moveData = null;
							TurnController.onCardChosen(view, view.activity.game.getPlayerG2().indexOf(chosen));

						}
						view.updateHand();
						view.postInvalidate();
					} else if ((MenuActivity.onlineBotGame && view.activity.session != null && view.activity.session.matchStarted)) {
						// Online bot game: the state is synced first, then the local AI picks
						// player two's card.
						state.setState(GIOCA_G2);
						view.activity.session.onGameStateChanged(state);
						state.chooseCard();
						view.animateOpponentCard();
						view.updateHand();
						view.postInvalidate();
					} else {
						state.setState(GIOCA_G2);
						state.chooseCard();
						view.animateOpponentCard();
						view.updateHand();
						view.postInvalidate();
					}
				}
				break OUTER;
			} else if (state.getPhase() == CONTROLLAVINCITA) {
				// Scores the completed trick; the next step runs after delayAfterWin, 1000 ms by
				// default.
				state.declareWin();
				view.updateHand();
				view.postInvalidate();
				new Timer().schedule(new TurnTask(state, view), delayAfterWin);
				MemoryUtil.collectGarbage();
				break OUTER;
			} else if (state.getPhase() == DECRETAVINCITA) {
				// The trick-card animation takes over, and nothing is scheduled here.
				view.animateTrickCards();
				break OUTER;
			} else if (state.getPhase() == MOSTRA_PESCATA1) {
				// The side not on turn draws now, because TurnController.endTrick already refilled
				// the side on turn.
				if (state.isG1Turn() == false) {
					state.refillG1Hand();
				} else {
					state.refillG2Hand();
				}
				// The highlight moves from the first drawn card to the second: player two's new
				// card is selected and player one's deselected when player one is on turn, and the
				// reverse otherwise.
				if (state.isG1Turn()) {
					view.selectPlayedCard(state.getPlayerG2().indexOfCurrentCard());
					view.deselectCard(state.getPlayerG1().indexOfCurrentCard());
					state.setState(PESCA_G2);
				} else {
					view.selectCard(state.getPlayerG1().indexOfCurrentCard());
					view.deselectPlayedCard(state.getPlayerG2().indexOfCurrentCard());

					state.setState(PESCA_G1);
				}
				if (state.isG1Turn() == false) {
					view.animatePlayCard(false, false);

				} else {
					view.animatePlayCard(false, true);

				}
				break OUTER;
			} else if (state.getPhase() == MOSTRA_PESCATA2) {
				if (state.isG1Turn()) {
					view.deselectPlayedCard(state.getPlayerG2().indexOfCurrentCard());
				} else {
					view.deselectCard(state.getPlayerG1().indexOfCurrentCard());
				}
				// Both draws have been shown, so accusations are checked before play resumes.
				state.setPhase(MOSTRA_CUCITA1);
				continue;
			} else if (state.getPhase() == CHECK_TORNEO) {
				// Adds hand scores to the match totals and applies the online rule: reaching
				// variant and being strictly ahead wins, so 33 against 31 with variant 31 goes to
				// player one. Otherwise mode goes up by one and FINEMATCH deals a new hand.
				state.getPlayerG1().setPlayerNumber(state.getPlayerG1().getPlayerNumber() + state.getPlayerG1().getTotalScore());
				state.getPlayerG2().setPlayerNumber(state.getPlayerG2().getPlayerNumber() + state.getPlayerG2().getTotalScore());
				if (state.getPlayerG1().getPlayerNumber() >= state.variant && state.getPlayerG1().getPlayerNumber() > state.getPlayerG2().getPlayerNumber()) {
					state.setState(FINE_MATCH_VINCE_G1);
					// Tournament stats are stored under player one's name in both branches, as a
					// win or a loss.
					StatsStore.recordTournament((TressetteActivity) view.getContext(), state.getPlayerG1().getName(), state.variant, 1, 0);
					view.postInvalidate();
					view.setOnTouchListener(view.errorTouchListener);
					break OUTER;
				} else if (state.getPlayerG2().getPlayerNumber() >= state.variant && state.getPlayerG2().getPlayerNumber() > state.getPlayerG1().getPlayerNumber()) {
					state.setState(FINE_MATCH_VINCE_G2);
					StatsStore.recordTournament((TressetteActivity) view.getContext(), state.getPlayerG1().getName(), state.variant, 0, 1);
					view.postInvalidate();
					view.setOnTouchListener(view.errorTouchListener);
					break OUTER;

				} else {
					state.setMode(state.getMode() + 1);
					state.setPhase(FINEMATCH);
					view.postInvalidate();
					continue;
				}
			} else if (state.getPhase() == FINEMATCH) {
				// Deals, then goes straight to the accusation check for the new hand.
				state.deal();
				state.setPhase(MOSTRA_CUCITA1);
				view.postInvalidate();
				continue;
			} else if (state.getPhase() == ESCI) {
				// Closes the game activity with RESULT_OK.
				final TressetteActivity context = (TressetteActivity) view.getContext();
				context.setResult(Activity.RESULT_OK);
				context.finish();
				break OUTER;
			} else {
				// Any other phase, such as FINE_ROUND, ends the call without action.
				break OUTER;
			}
		}
	}
}
