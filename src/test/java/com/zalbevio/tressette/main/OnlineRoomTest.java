package com.zalbevio.tressette.main;

import static com.zalbevio.tressette.main.TableDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;

import com.google.android.gms.common.api.d;
import com.google.android.gms.games.c;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.b;
import com.google.android.gms.games.multiplayer.realtime.f;
import com.google.android.gms.games.multiplayer.realtime.g;
import com.google.android.gms.games.multiplayer.realtime.i;
import com.google.android.gms.games.multiplayer.realtime.j;
import com.zalbevio.tressette.main.cards.GameSnapshot;
import com.zalbevio.tressette.main.cards.MoveRecord;
import com.zalbevio.tressette.main.cards.PlayerHand;
import com.zalbevio.tressette.main.cards.TressetteGame;
import com.zalbevio.tressette.main.cards.model.Card;
import com.zalbevio.tressette.main.cards.model.Move;
import com.zalbevio.tressette.main.multiplayer.RoomSession;
import com.zalbevio.tressette.main.turn.GameState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Two players online: the program's table, and a second client of the room service in this
 * process that speaks the room protocol.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineRoomTest {
	private MenuActivity menu;

	@Before
	public void signedIn() {
		menu = signIn();
	}

	/** The other player: a second client of the room service in this process. */
	private static final class Peer implements b, i, j {
		/**
		 * A client of its own, apart from the table's, so the room counts two participants.
		 */
		final d client = new d();
		/**
		 * Messages are kept in arrival order; the tests wait on its size, so the keep-alives must
		 * stay out.
		 */
		final List<String> received = new ArrayList<>();
		/**
		 * Null until the service calls g(Room); send needs it, so the peer can send only after
		 * joining.
		 */
		Room room;

		void join() {
			// The request goes out only once this client is connected, with the peer as listener
			// for both messages and room events.
			client.connect(() -> {
				g builder = new g(this, (byte) 0);
				builder.b = this;
				builder.c = this;
				builder.g = f.a(1, 1, 0L);
				c.k.a(client, new f(builder, (byte) 0));
			});
		}

		void send(String message) {
			// Sends to every participant but itself, which in a room of two is only the table.
			for (Participant other : room.j())
				if (!other.playerId.equals(client.playerId))
					c.k.a(client, null, message.getBytes(), room.a(), other.k());
		}

		public void a(RealTimeMessage message) {
			if (!"?".equals(new String(message.a()))) // keep-alive while the table waits
				received.add(new String(message.a()));
		}
		/**
		 * Of all the room callbacks, only this one is used: it keeps the room that send writes to.
		 */
		public void g(Room room) { this.room = room; }
		public void a(int status, Room room) {}
		public void b(int status, Room room) {}
		public void c(int status, Room room) {}
		public void a(Room room) {}
		public void b(Room room) {}
		public void c(Room room) {}
		public void d(Room room) {}
		public void e(Room room) {}
		public void f(Room room) {}
		public void h(Room room) {}
		public void i(Room room) {}
		public void j(Room room) {}
	}

	/** The table waits for the other's card: its countdown runs. */
	private static boolean peerToPlay(TressetteActivity activity) {
		// The countdown task and Move.GIOCA_G2 together mark the moment the table waits on the
		// peer, which the turn flag alone does not show during animations.
		return activity.session.task != null && !game().isG1Turn() && game().getState() == Move.GIOCA_G2
				&& (game().getPhase() == GameState.GIOCA1 || game().getPhase() == GameState.GIOCA2);
	}

	/** The peer joins the waiting room; both show each other's card, confirm, and one deals. */
	private static Peer meet(TressetteActivity activity) throws InterruptedException {
		// The peer joins only after the table has made its room, so it lands in that room.
		runUntil(() -> activity.session.room != null);
		Peer peer = new Peer();
		peer.join();
		// After the peer joins, the first message the table sends that is not a keep-alive is its
		// player card.
		runUntil(() -> peer.received.size() == 1);
		assertTrue(peer.received.get(0).startsWith("M"));
		peer.send("Mpeer,Rivale,Roma,10,5,4,1");
		runUntil(() -> game().getPhase() == GameState.ATTESA_GIOCATORE_RETE_RICEVUTO);
		// The table shows the name from the second field of the peer's M message.
		assertEquals("Rivale", activity.matchInfo.name);
		assertEquals(50, activity.matchInfo.winPercentage);

		// the one whose participant id is higher deals; the other only confirms
		tap();
		if (activity.isLocalFirst()) {
			runUntil(() -> peer.received.size() == 2);
			assertTrue(peer.received.get(1).startsWith("I"));
			peer.send("@");
		} else {
			runUntil(() -> peer.received.size() == 2);
			assertEquals("@", peer.received.get(1));
			// A fresh game with the peer's name as the first hand; restart deals it, and the
			// snapshot is what the table takes as the deal.
			TressetteGame deal = new TressetteGame(new PlayerHand("Rivale"), new PlayerHand("x"), 0, 21);
			deal.restart();
			peer.send("I" + GameSnapshot.serialize(deal));
		}
		// The handshake is over once either side's turn is open.
		runUntil(() -> myTurn() || peerToPlay(activity));
		return peer;
	}

	/** The peer plays a card of A's second hand, following suit when it can. */
	private static Card peerPlays(Peer peer) throws InterruptedException {
		// Null when the peer leads, and then the first card in hand is played.
		Card lead = game().getCardG1();
		Card[] hand = game().getPlayerG2().getCards();
		int slot = -1;
		// The first non-empty slot is taken, and then replaced by the first card in the lead suit
		// if the one taken is not of that suit. For example, with coins led and cups, coins, coins
		// in hand, it picks slot 0, then slot 1, and keeps slot 1.
		for (int k = 0; k < hand.length; k++)
			if (hand[k] != null && (slot < 0 || lead != null && hand[k].suit == lead.suit && hand[slot].suit != lead.suit))
				slot = k;
		Card card = hand[slot];
		MoveRecord move = new MoveRecord();
		// The move carries only the suit and rank ordinals, which the table maps back to a card.
		move.playedSuit = card.suit.ordinal();
		move.playedRank = card.rank.ordinal();
		peer.send("P" + MoveRecord.toJson(move));
		// The card leaves G2 only once the table has applied the move, so the wait ends when the
		// move is in.
		runUntil(() -> game().getPlayerG2().indexOf(card) < 0);
		return card;
	}

	@Test
	public void twoPlayersPlayAHandWithMovesCrossingBothWaysThenOneAbandons() throws Exception {
		TressetteActivity activity = startOnlineGame(menu);
		Peer peer = meet(activity);
		// Cards each side played this hand.
		int mine = 0, theirs = 0;
		// accusations can take a side to 21 in a single hand, and then the match is over
		while (game().getPhase() != GameState.REMATCH && game().getPhase() != GameState.RIVINCITA) {
			runUntil(() -> myTurn() || peerToPlay(activity) || game().getPhase() == GameState.REMATCH || game().getPhase() == GameState.RIVINCITA);
			if (myTurn()) {
				Card card = play(false);
				mine++;
				// A final copy, because the wait below reads it from a lambda.
				int sent = mine;
				runUntil(() -> peer.received.stream().filter(m -> m.startsWith("P")).count() == sent);
				// The last P message must be the card just tapped, so the table sent the move it
				// played.
				MoveRecord move = MoveRecord.fromJson(peer.received.stream().filter(m -> m.startsWith("P")).reduce((x, y) -> y).get().substring(1));
				assertEquals(card, new Card(move.playedSuit, move.playedRank));
			} else if (peerToPlay(activity)) {
				peerPlays(peer);
				theirs++;
			}
		}
		// Twenty each are all 40 cards of the hand.
		assertEquals(20, mine);
		assertEquals(20, theirs);
		int mode = game().getPhase() == GameState.REMATCH ? 2 : 1; // the next hand, or a new match

		// both ask for the next hand: the one that deals sends it, the other answers 'K'
		TableView view = TressetteActivity.tableView;
		// The touch must reach the end-of-hand listener to count as a request for the next hand.
		runUntil(() -> shadowOf(view).getOnTouchListener() == view.endTouchListener);
		// Taken before the touch, so the next message is the table's answer.
		int messages = peer.received.size();
		touch(MotionEvent.ACTION_DOWN, view.leftColumnX, view.trickTopY + view.centerRadius / 2f);
		touch(MotionEvent.ACTION_UP, view.leftColumnX, view.trickTopY + view.centerRadius / 2f);
		runUntil(() -> peer.received.size() > messages);
		String asked = peer.received.get(peer.received.size() - 1);
		// The same side that dealt in meet deals again.
		if (activity.isLocalFirst()) {
			assertTrue(asked.startsWith("J"));
			peer.send("KN");
		} else {
			assertEquals("KN", asked);
			TressetteGame deal = new TressetteGame(new PlayerHand("Rivale"), new PlayerHand("x"), 0, 21);
			deal.restart();
			peer.send("J" + GameSnapshot.serialize(deal));
		}
		// The new hand is under way once the table's mode matches, its hand holds 10 cards again,
		// and a turn is open.
		runUntil(() -> game().getMode() == mode && game().getPlayerG1().countCards() == 10 && (myTurn() || peerToPlay(activity)));

		// A makes the table end the game by abandon.
		peer.send("A");
		runUntil(() -> game().getPhase() == GameState.ABBANDONO);
	}

	@Test
	public void aTurnThatRunsOutEndsTheGame() throws Exception {
		TressetteActivity activity = startOnlineGame(menu);
		meet(activity);
		int won = MenuActivity.gameData.gamesWon, lost = MenuActivity.gameData.gamesLost;
		// Nobody plays, so the side whose turn is open now is the one whose time runs out.
		boolean mine = myTurn();
		GameState end = mine ? GameState.PERDI_X_TIMEOUT : GameState.VINCI_X_TIMEOUT;
		// This loop has its own 60-second limit, longer than runUntil's 40 seconds, and it does
		// not draw the table.
		long limit = System.currentTimeMillis() + 60000;
		while (game().getPhase() != end) {
			assertTrue(System.currentTimeMillis() < limit);
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(-4, RoomSession.connectionState);
		// The result is recorded on the main looper, so it must run before the counts are read.
		shadowOf(Looper.getMainLooper()).idle();
		// A timeout counts as a loss for the side that ran out of time and as a win for the other.
		assertEquals(won + (mine ? 0 : 1), MenuActivity.gameData.gamesWon);
		assertEquals(lost + (mine ? 1 : 0), MenuActivity.gameData.gamesLost);
	}
}
