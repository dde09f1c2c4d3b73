/*
 * End-to-end tests of a match against the computer under Robolectric. The menu starts the table
 * activity, the test taps the start overlay, and TableDriver's helpers run the looper and play
 * cards until a condition holds. Static state such as TressetteActivity.tableView and the default
 * preferences carries over between steps. Each test therefore first fixes the speed, sound and
 * online flags.
 */
package com.zalbevio.tressette.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.zalbevio.tressette.main.TableDriver.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.KeyEvent;

import com.zalbevio.tressette.main.cards.TressetteGame;
import com.zalbevio.tressette.main.cards.model.Card;
import com.zalbevio.tressette.main.cards.model.Move;
import com.zalbevio.tressette.main.cards.model.Rank;
import com.zalbevio.tressette.main.cards.model.Suit;
import com.zalbevio.tressette.main.turn.GameState;
import com.zalbevio.tressettegratis.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;


/**
 * A local game against the computer, entered as MenuActivity.startGame enters it.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalGameTest {
	private MenuActivity menu;
	private ActivityController<TressetteActivity> table;

	@Before
	public void fastGame() {
		// Preferences are written before the menu is built, so the menu reads the fast speed and
		// muted sounds when it starts.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("key_vel", "Veloce").putBoolean("suoni", false).commit();
		MenuActivity.onlineBotGame = false; // a new process: no online session before
		menu = build(MenuActivity.class, null).setup().get();
	}

	/** Starts the table as the menu does, and taps the "tap to start" overlay. */
	private TressetteActivity start(int points) {
		// The second argument is the match's points. startGame launches TressetteActivity for a
		// result, and the test then builds that activity itself from the recorded intent.
		menu.startGame("Partita", points);
		Intent intent = shadowOf(menu).getNextStartedActivityForResult().intent;
		assertEquals(TressetteActivity.class.getName(), intent.getComponent().getClassName());
		table = build(TressetteActivity.class, intent).setup();
		// Setting up the table starts the translucent overlay for a result; play starts only after
		// its start text is clicked.
		Intent overlay = shadowOf(table.get()).getNextStartedActivityForResult().intent;
		TranslucentActivity tap = build(TranslucentActivity.class, overlay).setup().get();
		tap.findViewById(R.id.text_to_start).performClick();
		return table.get();
	}

	private boolean matchOver() {
		Move state = game().getState();
		return (state == Move.FINE_MATCH_VINCE_G1 || state == Move.FINE_MATCH_VINCE_G2)
				&& shadowOf(TressetteActivity.tableView).getOnTouchListener() == TressetteActivity.tableView.errorTouchListener;
	}

	@Test
	public void wholeMatchIsPlayedToItsWinnerAndRecorded() throws Exception {
		TressetteActivity activity = start(1);
		TressetteGame game = activity.game;
		assertEquals(1, game.variant);
		assertTrue(TressetteActivity.tableView.getWidth() > TressetteActivity.tableView.getHeight()); // turned to landscape
		assertEquals(10, game.getPlayerG1().countCards());
		assertEquals(10, game.getPlayerG2().countCards());
		// Twenty cards stay in the deck after each player has taken ten of the forty.
		assertEquals(20, game.deckSize());
		boolean dragged = false, hinted = false;
		while (!matchOver()) {
			runUntil(() -> myTurn() || game().getPhase() == GameState.FINE_ROUND || matchOver());
			if (myTurn()) {
				int illegal = 0;
				// Scans for the first occupied slot whose card isIndexLegal refuses; a result of
				// 10 means every held card is legal.
				while (illegal < 10 && (game.getPlayerG1().getCard(illegal) == null || game.isIndexLegal(illegal)))
					illegal++;
				if (!hinted && illegal < 10) {
					// a card of another suit while holding the lead suit: the hint names the suit
					Card kept = play(illegal, false);
					Move[] hints = {Move.GIOCA_DENARE, Move.GIOCA_SPADE, Move.GIOCA_COPPE, Move.GIOCA_BASTONI};
					assertEquals(hints[game.getCardG2().suit.ordinal()], game.getState());
					assertEquals(kept, game.getPlayerG1().getCard(illegal));
					hinted = true;
				}
				// The first real play passes true and every later one passes false.
				play(!dragged);
				dragged = true;
			} else if (game().getPhase() == GameState.FINE_ROUND) {
				// At the end of a round the table waits for a tap before going on.
				tap();
			}
		}
		int mine = game.getPlayerG1().getPlayerNumber();
		int cpu = game.getPlayerG2().getPlayerNumber();
		// The player numbers act as match scores here. The higher one wins, and they must differ
		// so that there is a winner.
		assertTrue(Math.max(mine, cpu) >= 1 && mine != cpu);
		assertEquals(mine > cpu ? Move.FINE_MATCH_VINCE_G1 : Move.FINE_MATCH_VINCE_G2, game.getState());
		String tournaments = PreferenceManager.getDefaultSharedPreferences(activity).getString("StatTotaleTornei", "");
		// The tournament record is stored as three counts joined by '$'. A match won puts 1 in the
		// first place; a match lost puts 1 in the second.
		assertEquals(mine > cpu ? "1$0$0" : "0$1$0", tournaments);
		assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getString("StatTotalePartite", "").isEmpty());
		// a tap on the final screen leaves the table with RESULT_OK, which clears the saved game
		tap();
		runUntil(() -> activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		table.pause();
		// The saved game is cleared only when the result reaches the menu, since the menu is the
		// one that acts on RESULT_OK.
		shadowOf(menu).receiveResult(table.getIntent(), Activity.RESULT_OK, null);
		assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).contains("save"));
	}

	@Test
	public void gameLeftWithBackIsSavedAndContinued() throws Exception {
		// a save that can't be read gives way to a new game
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("save", "x").commit();
		// The unreadable save is discarded; a deck of 20 shows that a new game was dealt.
		TressetteActivity activity = start(11);
		assertEquals(20, activity.game.deckSize());
		runUntil(TableDriver::myTurn);
		play(false);
		runUntil(() -> activity.game.getPlayerG1().countCards() == 9);
		runUntil(TableDriver::myTurn);
		// The hand is cloned, so later moves cannot change the copy compared after the restart.
		Card[] hand = activity.game.getPlayerG1().getCards().clone();
		int deck = activity.game.deckSize();
		// Back needs both key down and key up. The table then finishes, and the save has been
		// written by the time pause has run.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
		table.pause();
		assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).contains("save"));

		TressetteActivity again = start(11);
		// The restored game has the same cards in the same slots and the same deck size, so it
		// continued rather than dealing anew.
		assertArrayEquals(hand, again.game.getPlayerG1().getCards());
		assertEquals(new HashSet<>(Arrays.asList(hand)), new HashSet<>(Arrays.asList(again.game.getPlayerG1().getCards())));
		assertEquals(deck, again.game.deckSize());
		runUntil(TableDriver::myTurn);
		play(false);
		runUntil(() -> again.game.getPlayerG1().countCards() == 9);
	}

	@Test
	public void anAccusationIsShownByLiftingThenLoweringTheCards() throws Exception {
		// The overlay is left unclicked here, so the hands can be rigged before play begins.
		menu.startGame("Partita", 11);
		table = build(TressetteActivity.class, shadowOf(menu).getNextStartedActivityForResult().intent).setup();
		TressetteGame game = table.get().game;
		// the napoli of denari goes into the player's opening hand
		Card[] mine = game.getPlayerG1().getCards();
		int slot = 0;
		for (Rank rank : new Rank[] {Rank.UNO, Rank.DUE, Rank.TRE}) {
			Card wanted = new Card(Suit.DENARI, rank);
			if (game.getPlayerG1().indexOf(wanted) >= 0)
				continue;
			while (mine[slot].suit == Suit.DENARI && mine[slot].rank.ordinal() >= Rank.UNO.ordinal())
				slot++;
			// Each wanted card is taken from the opponent's hand or from the deck, and the
			// displaced card is put where it was, so all forty cards stay unique.
			int theirs = game.getPlayerG2().indexOf(wanted);
			if (theirs >= 0)
				game.getPlayerG2().getCards()[theirs] = mine[slot];
			else
				game.deck.set(game.deck.indexOf(wanted), mine[slot]);
			mine[slot] = wanted;
		}
		// The boards are rebuilt from the rigged hands so that the game's bookkeeping matches
		// them.
		game.initBoards();
		for (int i = 0; i < 10; i++) {
			game.addPlayerCard(mine[i]);
			game.addComputerCard(game.getPlayerG2().getCards()[i]);
		}
		game.setG1Turn(true);
		int napoli = game.getPlayerG1().indexOf(new Card(Suit.DENARI, Rank.TRE));

		TranslucentActivity tap = build(TranslucentActivity.class,
				shadowOf(table.get()).getNextStartedActivityForResult().intent).setup().get();
		tap.findViewById(R.id.text_to_start).performClick();
		// The table lifts the accused cards. The test waits until the trey's slot has a non-zero
		// offset, then checks that it drops back to 0 by the player's turn.
		runUntil(() -> lift(napoli) != 0);
		assertTrue(game.getState() == Move.ACCUSO_NAPOLI || game.getState() == Move.ACCUSO_NAPOLI_E_BONGIOCO || game.getState() == Move.ACCUSO_BONGIOCO);
		// A napoli is worth 3, so at least 3 accusation points must be recorded.
		assertTrue(game.getPlayerG1().getAccusePoints() >= 3);
		runUntil(TableDriver::myTurn);
		assertEquals(0, lift(napoli));
	}

	/** How far the table has lifted a card of the player's hand. */
	private static int lift(int slot) {
		try {
			// liftOffsets is private to TableView, so it is read by reflection. A missing field
			// becomes an AssertionError, so callers need no throws clause.
			Field offsets = TableView.class.getDeclaredField("liftOffsets");
			offsets.setAccessible(true);
			return ((int[]) offsets.get(TressetteActivity.tableView))[slot];
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
