/*
 * Per-match state for a two-player realtime room: the room, the opponent participant, one timer
 * driving at most one countdown task, and the last payloads sent or left pending. Each send method
 * turns a one- or two-character code plus optional text into bytes and goes through
 * sendToParticipant, which sends only to a joined participant and saves a failed payload for
 * retrySend. Match search, turn timeout and rematch countdowns share countdown, task and timer; a
 * start call is ignored while task is set, and stopCountdown or the rematch tick clears it.
 */
package com.zalbevio.tressette.main.multiplayer;

import android.os.Handler;

import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.zalbevio.tressette.main.TableView;
import com.zalbevio.tressette.main.TressetteActivity;
import com.zalbevio.tressette.main.cards.GameException;
import com.zalbevio.tressette.main.cards.GameSnapshot;
import com.zalbevio.tressette.main.cards.MatchInfo;
import com.zalbevio.tressette.main.cards.MoveRecord;
import com.zalbevio.tressette.main.cards.TressetteGame;
import com.zalbevio.tressette.main.cards.model.Card;
import com.zalbevio.tressette.main.turn.TurnController;

import java.io.Serializable;
import java.util.Timer;
import java.util.TimerTask;

public final class RoomSession implements Serializable {
	public static void clearSession() {
	}

	public final void sendInitialState(TressetteGame game)
			throws GameException {
		byte[] payload = ("I" + GameSnapshot.serialize(game)).getBytes();
		this.sendToParticipant(this.participant, this.room.a(), payload);
	}

	public final void sendNextState(TressetteGame game) throws GameException {
		byte[] payload = ("J" + GameSnapshot.serialize(game)).getBytes();
		this.sendToParticipant(this.participant, this.room.a(), payload);
	}

	public final void sendMove(TressetteGame game) throws GameException {
		// moveCounter is incremented first, so the first move sent carries counter 1.
		++this.moveCounter;
		MoveRecord move = new MoveRecord();
		move.counter = this.moveCounter;
		// The card sent is the one at index cardG1Index in playerG1's hand.
		move.playedSuit = game.playerG1.cards[game.cardG1Index].suit.ordinal();
		move.playedRank = game.playerG1.cards[game.cardG1Index].rank.ordinal();
		// The move goes out as P followed by JSON holding the counter and the card's suit and rank
		// ordinals.
		byte[] payload = ("P" + MoveRecord.toJson(move)).getBytes();
		this.sendToParticipant(this.participant, this.room.a(), payload);
		// A running countdown is stopped only after a successful call; if the send throws, the
		// countdown keeps running.
		if (task != null) {
			this.view.hideToast();
			this.stopCountdown();
		}

		// When the participant is not joined nothing was sent, yet this still records payload as
		// sent.
		sentPayload = payload;
	}

	public final void sendAck() {
		try {
			// Sent only when room and participant are set; any failure, GameException included, is
			// printed and not passed on.
			if (this.room != null && this.participant != null) {
				byte[] payload = "A".getBytes();
				this.sendToParticipant(this.participant, this.room.a(), payload);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void retrySend() throws GameException {
		// Resends what the last failed send saved; if it fails again pendingPayload keeps the same
		// bytes and GameException propagates before the countdown is stopped.
		this.sendToParticipant(this.participant, this.room.a(), pendingPayload);
		sentPayload = pendingPayload;
		if (task != null) {
			this.view.hideToast();
			this.stopCountdown();
		}
	}

	public final void sendKnockNo() throws GameException {
		byte[] payload = "KN".getBytes();
		this.sendToParticipant(this.participant, this.room.a(), payload);
	}

	public final void sendRematchNo() throws GameException {
		byte[] payload = "RN".getBytes();
		this.sendToParticipant(this.participant, this.room.a(), payload);
	}

	public final void sendReminder() throws GameException {
		// Only room is checked, so the timeout tick can call this before a room exists;
		// participant is not checked.
		if (this.room != null) {
			byte[] payload = "?".getBytes();
			this.sendToParticipant(this.participant, this.room.a(), payload);
		}
	}

	public final void sendPing() throws GameException {
		byte[] payload = "@".getBytes();
		this.sendToParticipant(this.participant, this.room.a(), payload);
	}

	/**
	 * Sends only when target.a() is STATUS_JOINED. Otherwise nothing is sent and nothing is thrown.
	 */
	private void sendToParticipant(Participant target, String roomId, byte[] payload)
			throws GameException {
		// Any status other than STATUS_JOINED returns without sending and without recording a
		// payload.
		if (target.a() == Participant.STATUS_JOINED) {
			try {
				com.google.android.gms.games.c.k.a(this.activity.getApiClient(),
						this.messageListener, payload, roomId, target.k());
				// sentPayload and pendingPayload are static, so every RoomSession shares them.
				sentPayload = payload;
			} catch (Exception e) {
				// keep the payload so it can be sent again
				pendingPayload = payload;
				// The caught exception itself is dropped; callers only see a new GameException.
				throw new GameException();
			}
		}
	}

	public final void startMatchSearch() {
		if (task == null) {
			// Scheduled with no delay and a 1000 ms period, so the tick that sees 0 comes about 20
			// seconds after the first.
			this.countdown = 20;
			this.task = new MatchSearchTask(this);
			this.timer.schedule(task, 0L, 1000L);
		}
	}

	private void startCountdown(TableView tableView, int seconds) {
		// Ignored while any countdown task is set, so an active search or rematch countdown is
		// never replaced by a turn timeout.
		if (task == null) {
			this.countdown = seconds;
			this.task = new TimeoutTask(this, tableView);
			this.timer.schedule(task, 0L, 1000L);
		}
	}

	public final void sendChat(String message) throws GameException {
		// C marks chat; the text follows unchanged.
		message = "C" + message;
		byte[] payload = message.getBytes();
		this.sendToParticipant(this.participant, this.room.a(), payload);
	}

	public final void sendMatchInfo(String message, MatchInfo info)
			throws GameException {
		// Builds M, message, name, region, played, won, lost and drawn joined by commas with no
		// escaping, for example M plus "x" and stats 15, 6, 9, 0 gives Mx,name,region,15,6,9,0.
		StringBuilder builder = new StringBuilder("M").append(message).append(',');
		String withName = builder.append(info.name).append(',').toString();
		builder = new StringBuilder(String.valueOf(withName));
		message = builder.append(info.region).append(',').toString();
		builder = new StringBuilder(String.valueOf(message));
		message = builder.append(info.getGamesPlayed()).append(',').toString();
		builder = new StringBuilder(String.valueOf(message));
		message = builder.append(info.gamesWon).append(',').toString();
		builder = new StringBuilder(String.valueOf(message));
		message = builder.append(info.gamesLost).append(',').toString();
		builder = new StringBuilder(String.valueOf(message));
		String text = builder.append(info.gamesDrawn).toString();
		byte[] payload = text.getBytes();
		this.sendToParticipant(this.participant, this.room.a(), payload);
	}

	public final void startRematchCountdown(TableView tableView) {
		if (task == null) {
			// Rematch countdown gives 10 one-second ticks before the zero tick.
			this.countdown = 10;
			this.task = new RematchTask(this, tableView);
			this.timer.schedule(task, 0L, 1000L);
		}
	}

	public final void stopCountdown() {
		// The toast is hidden and a redraw requested even when no countdown is running; the timer
		// stays usable for the next countdown.
		this.view.hideToast();
		this.view.postInvalidate();
		if (task != null) {
			task.cancel();
			this.task = null;
		}
	}

	/**
	 * Starts a countdown only while the deck or either hand still has cards: 45 seconds when
	 * player1Turn is false, 35 when true.
	 */
	public final void onGameStateChanged(TressetteGame game) {
		// The countdown is skipped only when the deck and both hands are all empty; with an empty
		// deck and one card left in G2's hand it still starts.
		if (game.deckSize() != 0
				|| game.playerG1.countCards() != 0
				|| game.playerG2.countCards() != 0) {
			if (!game.player1Turn) {
				this.startCountdown(this.view, 45);
			} else {
				this.startCountdown(this.view, 35);
			}
		}
	}

	public static void clearMatch() {
	}

	/**
	 * Plays the opponent's move that arrived before the local turn was ready for it.
	 */
	public final void handlePendingMove() {
		// moveData must be set; it is cleared before the move is played so the same move cannot be
		// handled twice from here.
		Card card = new Card(moveData.playedSuit, moveData.playedRank);
		moveData = null;
		// The card's slot in G2's hand is looked up and passed on as the chosen index.
		TurnController.onCardChosen(view, activity.game.getPlayerG2().indexOf(card));
	}

	public static void clearState() {
	}

	public boolean matchStarted = false;
	public boolean gameOver = false;
	public TressetteGame gameState;
	public GameSnapshot gameData;
	public MoveRecord moveData;
	/**
	 * "S" when the opponent accepted the next game before this side reached the end of the round.
	 */
	public String rematchReply;
	/**
	 * Seconds left in whichever countdown is running; the tick classes decrement it on the handler
	 * thread.
	 */
	public int countdown;
	public boolean roomConnected;
	public Room room;
	public Participant participant;
	/**
	 * Transient fields, including handler, are null after deserialization, because Java does not
	 * run field initializers or this constructor for a Serializable class.
	 */
	transient TressetteActivity activity;
	transient Timer timer = null;
	public transient TimerTask task = null;
	transient TableView view;
	public final transient Handler handler = new Handler();
	private RoomMessageListener messageListener;
	public String matchId;
	public String myParticipantId;
	public static int messageCounter = 0;
	/**
	 * Shared source of each countdown task's taskId, incremented by each task constructor.
	 */
	public static int taskIdCounter = 0;
	/**
	 * Reset to -1 by each new session; the turn-timeout tick sets it to -4 when its countdown
	 * reaches zero.
	 */
	public static int connectionState = -1;
	private static transient byte[] sentPayload;
	private static transient byte[] pendingPayload;
	/**
	 * Numbers this side's moves; restarts at 0 for each session.
	 */
	private int moveCounter = 0;

	/**
	 * Creates the Timer that the start methods schedule on and the listener used by every send; it
	 * also resets the static connectionState shared by all sessions.
	 */
	public RoomSession(TableView tableView, TressetteActivity tressetteActivity) {
		this.view = tableView;
		this.activity = tressetteActivity;
		this.timer = new Timer();
		this.moveCounter = 0;
		connectionState = -1;
		this.messageListener = new RoomMessageListener(this);
	}
}
