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

	public TurnTask(TressetteGame s, TableView v) {
		state = s;
		view = v;
	}

	/**
	 * Delays in milliseconds, passed to Timer.schedule.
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

	@Override
	public void run() {
		playTurn(state, view);
	}

	/**
	 * A continue re-dispatches on the new phase within the same call. A break ends the step and
	 * leaves the next one to a timer, an animation or a touch.
	 */
	public static void playTurn(TressetteGame state, TableView view) {
		boolean cpuplays = false;
		boolean[] slide;
		boolean[] lifting;
		OUTER: while (true) {
			if (state.getPhase() == MOSTRA_CUCITA1 || state.getPhase() == MOSTRA_CUCITA2) {
				if (!state.canGamble()) {
					Move bestMove = null;
					if (state.isG1Turn()) {
						// With 20 cards still in the deck, the whole hand passed in is checked for
						// an opening accusation.
						if (state.deckSize() == 20)
							bestMove = state.getPlayerG1().findInitialAccusation(state.playerCards);
						else
							bestMove = state.getPlayerG1().findAccusation();
					} else {
						if (state.deckSize() == 20)
							bestMove = state.getPlayerG2().findInitialAccusation(state.cpuCards);
						else
							bestMove = state.getPlayerG2().findAccusation();
					}

					if (bestMove != null) {
						cpuplays = true;
						state.roundStarted = true;
						if (state.isG1Turn()) {
							state.setState(bestMove);
							lifting = state.getPlayerG1().getLiftingCards();
							slide = state.getPlayerG1().getSlideCards();
						} else {
							state.setState(bestMove);
							lifting = state.getPlayerG2().getLiftingCards();
							slide = state.getPlayerG2().getSlideCards();
						}
						// Indices refer to the hand. G1's cards are raised with liftCardUp and
						// G2's with liftHandCard.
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

				if (!cpuplays) {
					if (state.getPhase() == MOSTRA_CUCITA1) {
						state.setPhase(GIOCA1);
					} else {
						state.setPhase(GIOCA2);

					}
					continue;
				} else {
					view.animateAccusation(state.isG1Turn(), true);
					break OUTER;
				}

			} else if (state.getPhase() == GIOCA1 || state.getPhase() == GIOCA2) {
				// This is set only when an accusation was shown. The arrays are read again here to
				// lower the same cards, so they must still describe them.
				if (state.roundStarted) {
					state.roundStarted = false;
					if (state.isG1Turn()) {
						lifting = state.getPlayerG1().getLiftingCards();
						slide = state.getPlayerG1().getSlideCards();
					} else {
						lifting = state.getPlayerG2().getLiftingCards();
						slide = state.getPlayerG2().getSlideCards();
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
					// A suit call already stored as the move is kept rather than overwritten by
					// GIOCA_G1.
					if (!(state.getMove().equals(Move.GIOCA_BASTONI))
							&& !(state.getMove().equals(Move.GIOCA_COPPE))
							&& !(state.getMove().equals(Move.GIOCA_DENARE))
							&& !(state.getMove().equals(Move.GIOCA_SPADE)))
						state.setState(GIOCA_G1);
					if ((MenuActivity.onlineGame || (MenuActivity.onlineBotGame && view.activity.client != null && view.activity.client.connected))) {
						view.activity.client.sendGame(state);
					}
					// G1's card comes from a touch, so the loop stops here and waits.
					view.setOnTouchListener(view.gameTouchListener);
					view.updateHand();
					view.postInvalidate();

				} else {
					if (MenuActivity.onlineGame) {
						state.setState(GIOCA_G2);
						view.activity.client.sendGame(state);
						// If no card has arrived yet, nothing is scheduled here.
						if (view.activity.client.receivedCard != null) {
							view.hideToast();
							view.activity.client.reset();
							// The card is rebuilt before receivedCard is cleared. findCardIndex
							// then matches it by rank and suit through Card.equals.
							final Card chosen = new Card(view.activity.client.receivedCard.suit, view.activity.client.receivedCard.rank);
							view.activity.client.receivedCard = null;
							TurnController.onCardChosen(view, view.activity.game.getPlayerG2().findCardIndex(chosen));

						}
						view.updateHand();
						view.postInvalidate();
					} else if ((MenuActivity.onlineBotGame && view.activity.client != null && view.activity.client.connected)) {
						state.setState(GIOCA_G2);
						view.activity.client.sendGame(state);
						state.chooseCard();
						view.animateTakeCard();
						view.updateHand();
						view.postInvalidate();
					} else {
						state.setState(GIOCA_G2);
						state.chooseCard();
						view.animateTakeCard();
						view.updateHand();
						view.postInvalidate();
					}
				}
				break OUTER;
			} else if (state.getPhase() == CONTROLLAVINCITA) {
				state.declareWin();
				view.updateHand();
				view.postInvalidate();
				// The next step runs on a new Timer after delayAfterWin ms.
				new Timer().schedule(new TurnTask(state, view), delayAfterWin);
				MemoryUtil.collectGarbage();
				break OUTER;
			} else if (state.getPhase() == DECRETAVINCITA) {
				view.animateCpuCards();
				break OUTER;
			} else if (state.getPhase() == MOSTRA_PESCATA1) {
				// endTrick already refilled the hand of the player on turn, so this refills the
				// other hand.
				if (state.isG1Turn() == false) {
					state.refillG1Hand();
				} else {
					state.refillG2Hand();
				}
				if (state.isG1Turn()) {
					view.selectPlayedCard(state.getPlayerG2().getDrawnCardIndex());
					view.deselectCard(state.getPlayerG1().getDrawnCardIndex());
					state.setState(PESCA_G2);
				} else {
					view.selectCard(state.getPlayerG1().getDrawnCardIndex());
					view.deselectPlayedCard(state.getPlayerG2().getDrawnCardIndex());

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
					view.deselectPlayedCard(state.getPlayerG2().getDrawnCardIndex());
				} else {
					view.deselectCard(state.getPlayerG1().getDrawnCardIndex());
				}
				// Falls straight through to the accusation phase within the same call.
				state.setPhase(MOSTRA_CUCITA1);
				continue;
			} else if (state.getPhase() == CHECK_TORNEO) {
				state.getPlayerG1().setTotalScore(state.getPlayerG1().getTotalScore() + state.getPlayerG1().getRoundScore());
				state.getPlayerG2().setTotalScore(state.getPlayerG2().getTotalScore() + state.getPlayerG2().getRoundScore());
				// A win needs the target and a strictly higher total. With variant 21, totals of
				// 23 and 23 give no winner, so another round is dealt.
				if (state.getPlayerG1().getTotalScore() >= state.variant && state.getPlayerG1().getTotalScore() > state.getPlayerG2().getTotalScore()) {
					state.setState(FINE_MATCH_VINCE_G1);
					StatsStore.recordTournament((TressetteActivity) view.getContext(), state.getPlayerG1().getName(), state.scoreG2, 1, 0);
					view.postInvalidate();
					view.setOnTouchListener(view.errorTouchListener);
					break OUTER;
				} else if (state.getPlayerG2().getTotalScore() >= state.variant && state.getPlayerG2().getTotalScore() > state.getPlayerG1().getTotalScore()) {
					state.setState(FINE_MATCH_VINCE_G2);
					StatsStore.recordTournament((TressetteActivity) view.getContext(), state.getPlayerG1().getName(), state.scoreG2, 0, 1);
					view.postInvalidate();
					view.setOnTouchListener(view.errorTouchListener);
					break OUTER;

				} else {
					// After the mode is advanced, FINEMATCH deals in the same call and then
					// continues into the accusation phase.
					state.setMode(state.getMode() + 1);
					state.setPhase(FINEMATCH);
					view.postInvalidate();
					continue;
				}
			} else if (state.getPhase() == FINEMATCH) {
				state.deal();
				state.setPhase(MOSTRA_CUCITA1);
				view.postInvalidate();
				continue;
			} else if (state.getPhase() == ESCI) {
				final TressetteActivity context = (TressetteActivity) view.getContext();
				context.setResult(Activity.RESULT_OK);
				context.finish();
				break OUTER;
			} else {
				break OUTER;
			}
		}
	}
}
