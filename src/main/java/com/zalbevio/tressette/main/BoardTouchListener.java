/*
 * Turns touches on the table into card plays. A press finds the hand card under the finger and
 * stores the grab offset in TableView's shared drag fields. Moves update the drag position. A
 * release plays a legal card, or for an illegal one sets a state naming the suit of the opponent's
 * card. Network failures roll the game phase back and set connectionErrors.
 */
package com.zalbevio.tressette.main;

import android.view.MotionEvent;
import android.view.View;

import com.zalbevio.tressette.main.cards.GameException;
import com.zalbevio.tressette.main.cards.model.Move;
import com.zalbevio.tressette.main.turn.TurnController;
import com.zalbevio.tressette.main.multiplayer.NetworkUtils;

final class BoardTouchListener implements android.view.View.OnTouchListener {
	final TableView tableView;

	BoardTouchListener(
			TableView boardView) {
		super();
		tableView = boardView;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent motionevent) {
		// Scanning from slot 9 down means the higher slot wins where
		// cards overlap. The hit area is 1.35 times the card size.
		if (motionevent.getAction() == MotionEvent.ACTION_DOWN) {
			tableView.dragStartX = motionevent.getX();
			tableView.dragStartY = motionevent.getY();
			boolean found = false;
			// Look for the topmost hand card under the finger
			for (int i = 9; i >= 0; i--) {
				// Bounds are strict, so a touch exactly on a card edge misses it.
				if (!(tableView.dragStartX > tableView.handX[i])
						|| !(tableView.dragStartX < tableView.handX[i]
								+ tableView.cardWidth * 1.35F)
						|| !(tableView.dragStartY > tableView.handY[i])
						|| !(tableView.dragStartY < tableView.handY[i]
								+ tableView.cardHeight * 1.35F))
					continue;
				tableView.touchedCard = i;
				found = true;
				break;
			}

			if (found) {
				// dragStart becomes the finger's offset inside the grabbed card, so later dragX =
				// touchX - offset tracks the card's top-left corner; e.g. a touch at x 130 on a
				// card at x 100 stores 30.
				tableView.dragStartX = tableView.dragStartX
						- tableView.handX[tableView.touchedCard];
				tableView.dragStartY = tableView.dragStartY
						- tableView.handY[tableView.touchedCard];
			}
			if (!found) {
				// -1 marks an empty press; the release handler sees it and returns false without
				// touching the game.
				tableView.dragStartX = -1.0F;
				tableView.dragStartY = -1.0F;
				return false;
			}
			// dragY is -1 after a finished gesture, so previousDragY is -1 here until a move arrives.
			// That is what marks a tap on release.
			tableView.previousDragY = tableView.dragY;
			tableView.dragX = motionevent.getX() - tableView.dragStartX;
			tableView.dragY = motionevent.getY() - tableView.dragStartY;
		} else if (motionevent.getAction() == MotionEvent.ACTION_UP) {
			// Also bails out when the grabbed slot holds no card in the player's hand.
			if (tableView.dragStartX < 0.0F || tableView.dragStartY < 0.0F
					|| tableView.activity.game
							.getPlayerG1().getCard(tableView.touchedCard) == null)
				return false;
			// A tap or an upward drag plays the card
			if (tableView.dragY <= tableView.previousDragY
					|| -1.0F == tableView.previousDragY) {
				if (tableView.activity.game.isIndexLegal(tableView.touchedCard)) {
					SoundManager.playDealSound();
					// Detaching the listener stops this view from taking more touches until other
					// code sets a listener again.
					tableView.setOnTouchListener(null);
					tableView.activity.game.cardG1Index = tableView.touchedCard;
					// A tap commits the card, sends it online and then runs animatePlayerCard; a
					// drag sends first and hands the play to TurnController.playHumanCard.
					if (tableView.previousDragY == -1.0F) {
						tableView.commitSelectedCard();
						if (MenuActivity.onlineGame) {
							try {
								tableView.activity.session.sendMove(tableView.activity.game);
							} catch (GameException e) {
								// On failure the previous state is restored and connectionErrors is set to 1.
								// Returning here skips the position reset below.
								tableView.activity.game.setPhase(tableView.activity.game.getLastPhase());
								tableView.connectionErrors = 1;
								tableView.postInvalidate();
								return true;
							}
						}
						// In bot games over the network the play is refused when the device has no
						// network, and a move already waiting in moveData is handled after the
						// toast is hidden.
						if (MenuActivity.onlineBotGame && tableView.activity.session != null
								&& tableView.activity.session.matchStarted) {
							if (!NetworkUtils.isNetworkAvailable(tableView.activity)) {
								tableView.activity.game.setPhase(tableView.activity.game.getLastPhase());
								tableView.connectionErrors = 1;
								tableView.postInvalidate();
								return false;
							}
							if (tableView.activity.session.moveData != null) {
								tableView.hideToast();
								tableView.activity.session.handlePendingMove();
							}
						}
						tableView.animatePlayerCard();
					} else {
						if (MenuActivity.onlineGame) {
							try {
								tableView.activity.session.sendMove(tableView.activity.game);
								tableView.commitSelectedCard();
							} catch (GameException e) {
								tableView.activity.game.setPhase(tableView.activity.game.getLastPhase());
								tableView.connectionErrors = 1;
								tableView.postInvalidate();
								return true;
							}
						}
						if (MenuActivity.onlineBotGame && tableView.activity.session != null
								&& tableView.activity.session.matchStarted) {
							if (!NetworkUtils.isNetworkAvailable(tableView.activity)) {
								tableView.activity.game.setPhase(tableView.activity.game.getLastPhase());
								tableView.connectionErrors = 1;
								tableView.postInvalidate();
								return false;
							}
							if (tableView.activity.session.moveData != null) {
								tableView.hideToast();
								tableView.activity.session.handlePendingMove();
							}
						}
						tableView.commitSelectedCard();
						TurnController.playHumanCard(tableView.activity.game, tableView);
					}
				} else {
					// Invalid card: remind the player which suit must be followed
					switch (tableView.activity.game
							.getCardG2()
							.suitOrdinal()) {
					// Ordinals 0 to 3 select GIOCA_DENARE, GIOCA_SPADE, GIOCA_COPPE and
					// GIOCA_BASTONI; any other ordinal leaves the state as it was.
					case 0:
						tableView.activity.game
								.setState(Move.GIOCA_DENARE);
						break;
					case 1:
						tableView.activity.game
								.setState(Move.GIOCA_SPADE);
						break;
					case 2:
						tableView.activity.game
								.setState(Move.GIOCA_COPPE);
						break;
					case 3:
						tableView.activity.game
								.setState(Move.GIOCA_BASTONI);
						break;
					default:
						break;
					}
					tableView.invalidate();
				}
			}
			// Runs after every release that was not cut short, including a downward drag that
			// plays nothing.
			tableView.computeCardPositions();
			tableView.touchedCard = -1;
			tableView.dragStartX = -1.0F;
			tableView.dragStartY = -1.0F;
			tableView.dragX = -1.0F;
			tableView.dragY = -1.0F;
			tableView.updateHand();
			tableView.invalidate();
		} else if (motionevent.getAction() == MotionEvent.ACTION_MOVE) {
			// Saving the previous Y lets the release compare the last two samples; e.g. 200 then
			// 180 is upward, so the card is played, while 180 then 200 is not.
			tableView.previousDragY = tableView.dragY;
			tableView.dragX = motionevent.getX() - tableView.dragStartX;
			tableView.dragY = motionevent.getY() - tableView.dragStartY;
			tableView.invalidate();
		}
		return true;
	}
}
