package com.zalbevio.tressette.main;

import static com.zalbevio.tressette.main.TableDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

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
import com.zalbevio.tressette.main.menu.MenuDispatcher;
import com.zalbevio.tressette.main.turn.GameState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Online play from the menu's online branch, through the stand-ins for the game services.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineGameTest {
	private MenuActivity menu;

	@Before
	public void signedIn() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("key_vel", "Veloce").putBoolean("suoni", false).putBoolean("Warning", true).commit();
		menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		MenuDispatcher.dispatch(menu, 1, 2);
		assertTrue(menu.isMatchOver());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(menu.hasCards());
		assertTrue(MenuActivity.gameData.loaded);
	}

	/** "Partita" in the online menu, then the only choice of points. */
	private TressetteActivity startOnlineGame() {
		MenuDispatcher.dispatch(menu, 1, 2);
		AlertDialog points = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(points).clickOnItem(0);
		Intent intent = shadowOf(menu).getNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(TressetteActivity.class, intent).setup().get();
	}

	@Test
	public void nobodyJoinsSoTheGeneratedOpponentPlaysTheMatchToItsEnd() throws Exception {
		TressetteActivity activity = startOnlineGame();
		assertTrue(MenuActivity.flagW);
		assertEquals(GameState.ATTESA_GIOCATORE_RETE, activity.game.getPhase());
		runUntil(() -> activity.session.matchStarted);
		assertTrue(MenuActivity.flagX);
		assertEquals(GameState.ATTESA_GIOCATORE_CONFERMATO_ALTRO, activity.game.getPhase());
		assertEquals(activity.getString(com.zalbevio.tressettegratis.R.string.Anonima), activity.matchInfo.region);
		tap();
		int hands = 0;
		while (game().getPhase() != GameState.RIVINCITA) {
			runUntil(() -> myTurn() || game().getPhase() == GameState.REMATCH || game().getPhase() == GameState.RIVINCITA);
			if (myTurn())
				play(false);
			else if (game().getPhase() == GameState.REMATCH) {
				hands++;
				runUntil(() -> game().getPhase() != GameState.REMATCH);
			}
		}
		hands++;
		int mine = game().getPlayerG1().getPlayerNumber();
		int other = game().getPlayerG2().getPlayerNumber();
		assertTrue(Math.max(mine, other) >= 21 && mine != other);
		runUntil(activity::isFinishing);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(hands, MenuActivity.gameData.getGamesPlayed());
	}

	/** The other player: a second client of the room service in this process. */
	private static final class Peer implements b, i, j {
		final d client = new d();
		final List<String> received = new ArrayList<>();
		Room room;

		void join() {
			client.connect(() -> {
				g builder = new g(this, (byte) 0);
				builder.b = this;
				builder.c = this;
				builder.g = f.a(1, 1, 0L);
				c.k.a(client, new f(builder, (byte) 0));
			});
		}

		void send(String message) {
			for (Participant other : room.j())
				if (!other.playerId.equals(client.playerId))
					c.k.a(client, null, message.getBytes(), room.a(), other.k());
		}

		public void a(RealTimeMessage message) { received.add(new String(message.a())); }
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
		return activity.session.task != null && !game().isG1Turn() && game().getState() == Move.GIOCA_G2
				&& (game().getPhase() == GameState.GIOCA1 || game().getPhase() == GameState.GIOCA2);
	}

	@Test
	public void twoPlayersPlayAHandWithMovesCrossingBothWaysThenOneAbandons() throws Exception {
		TressetteActivity activity = startOnlineGame();
		runUntil(() -> activity.session.room != null);
		Peer peer = new Peer();
		peer.join();
		runUntil(() -> peer.received.size() == 1);
		assertTrue(peer.received.get(0).startsWith("M"));
		peer.send("Mpeer,Rivale,Roma,10,5,4,1");
		runUntil(() -> game().getPhase() == GameState.ATTESA_GIOCATORE_RETE_RICEVUTO);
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
			TressetteGame deal = new TressetteGame(new PlayerHand("Rivale"), new PlayerHand("x"), 0, 21);
			deal.restart();
			peer.send("I" + GameSnapshot.serialize(deal));
			runUntil(() -> game().getPlayerG1().getCard(0) != null && game().getPlayerG1().indexOf(deal.getPlayerG2().getCard(0)) >= 0);
		}
		int mine = 0, theirs = 0;
		while (game().getPhase() != GameState.REMATCH) {
			runUntil(() -> myTurn() || peerToPlay(activity) || game().getPhase() == GameState.REMATCH);
			if (myTurn()) {
				Card card = play(false);
				mine++;
				int sent = mine;
				runUntil(() -> peer.received.stream().filter(m -> m.startsWith("P")).count() == sent);
				MoveRecord move = MoveRecord.fromJson(peer.received.stream().filter(m -> m.startsWith("P")).reduce((x, y) -> y).get().substring(1));
				assertEquals(card, new Card(move.playedSuit, move.playedRank));
			} else if (peerToPlay(activity)) {
				Card lead = game().getCardG1();
				Card[] hand = game().getPlayerG2().getCards();
				int slot = -1;
				for (int k = 0; k < hand.length; k++)
					if (hand[k] != null && (slot < 0 || lead != null && hand[k].suit == lead.suit && hand[slot].suit != lead.suit))
						slot = k;
				Card card = hand[slot];
				MoveRecord move = new MoveRecord();
				move.playedSuit = card.suit.ordinal();
				move.playedRank = card.rank.ordinal();
				peer.send("P" + MoveRecord.toJson(move));
				theirs++;
				runUntil(() -> game().getPlayerG2().indexOf(card) < 0);
			}
		}
		assertEquals(20, mine);
		assertEquals(20, theirs);

		// both ask for the next hand: the one that deals sends it, the other answers 'K'
		TableView view = TressetteActivity.tableView;
		int messages = peer.received.size();
		touch(MotionEvent.ACTION_DOWN, view.leftColumnX, view.trickTopY + view.centerRadius / 2f);
		touch(MotionEvent.ACTION_UP, view.leftColumnX, view.trickTopY + view.centerRadius / 2f);
		runUntil(() -> peer.received.size() > messages);
		String asked = peer.received.get(peer.received.size() - 1);
		if (activity.isLocalFirst()) {
			assertTrue(asked.startsWith("J"));
			peer.send("KN");
		} else {
			assertEquals("KN", asked);
			TressetteGame deal = new TressetteGame(new PlayerHand("Rivale"), new PlayerHand("x"), 0, 21);
			deal.restart();
			peer.send("J" + GameSnapshot.serialize(deal));
		}
		runUntil(() -> game().getMode() == 2 && game().getPlayerG1().countCards() == 10 && (myTurn() || peerToPlay(activity)));

		peer.send("A");
		runUntil(() -> game().getPhase() == GameState.ABBANDONO);
	}
}
