/*
 * Drives the online branch of the menu through the in-process game and cloud services, with every
 * test starting from a signed-in menu. One test starts an online game that nobody joins, lets the
 * generated opponent take the seat, and plays every hand until the match reaches RIVINCITA,
 * checking that each hand adds one game played. The other loads the online figures from the cloud
 * store, resets them through the statistics screen's button and dialog, reads the zeros back from
 * the store, and then logs out. The tests share state through MenuActivity's static fields and
 * TableDriver's static helpers.
 */
package com.zalbevio.tressette.main;

import static com.zalbevio.tressette.main.TableDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;

import com.zalbevio.tressette.main.menu.MenuDispatcher;
import com.zalbevio.tressette.main.turn.GameState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Online play from the menu's online branch, through the stand-ins for the game services.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineGameTest {
	private MenuActivity menu;

	@Before
	public void signedIn() {
		// Runs before each test, so each starts with game data loaded.
		menu = signIn();
	}

	@Test
	public void nobodyJoinsSoTheGeneratedOpponentPlaysTheMatchToItsEnd() throws Exception {
		TressetteActivity activity = startOnlineGame(menu);
		assertTrue(MenuActivity.onlineGame);
		assertEquals(GameState.ATTESA_GIOCATORE_RETE, activity.game.getPhase());
		// runUntil advances the main looper and draws the table until the session reports the
		// match started, which here happens without any peer.
		runUntil(() -> activity.session.matchStarted);
		assertTrue(MenuActivity.onlineBotGame);
		assertEquals(GameState.ATTESA_GIOCATORE_CONFERMATO_ALTRO, activity.game.getPhase());
		assertEquals(activity.getString(com.zalbevio.tressettegratis.R.string.Anonima), activity.matchInfo.region);
		// Taken before the first tap, so the final check counts only the hands of this match.
		int played = MenuActivity.gameData.getGamesPlayed();
		// The tap confirms the generated opponent and starts the first hand.
		tap();
		int hands = 0;
		while (game().getPhase() != GameState.RIVINCITA) {
			// Each pass waits for one of three moments: our turn, the end of a hand (REMATCH) or
			// the end of the match (RIVINCITA).
			runUntil(() -> myTurn() || game().getPhase() == GameState.REMATCH || game().getPhase() == GameState.RIVINCITA);
			if (myTurn())
				play(false);
			else if (game().getPhase() == GameState.REMATCH) {
				hands++;
				// Read while the hand is over, before the next one is dealt, so the check below
				// proves that dealing does not reset it.
				int cpuWon = game().pcTotalPoints;
				runUntil(() -> game().getPhase() != GameState.REMATCH);
				assertEquals(cpuWon, game().pcTotalPoints); // the next hand keeps the hands each side won
			}
		}
		// The last hand ends in RIVINCITA rather than REMATCH, so the loop never counted it.
		hands++;
		int mine = game().getPlayerG1().getPlayerNumber();
		int other = game().getPlayerG2().getPlayerNumber();
		// The match is over only when one side has reached 21, and the two totals never tie.
		assertTrue(Math.max(mine, other) >= 21 && mine != other);
		runUntil(activity::isFinishing);
		// Work posted while the activity finishes records the games, so the looper must run before
		// the count is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(played + hands, MenuActivity.gameData.getGamesPlayed());
	}

	@Test
	public void onlineFiguresComeFromTheCloudAndAreResetThenLogout() {
		com.google.android.gms.a.c.a(menu.getApiClient(), "3,5,2,1,2,1,1".getBytes()); // what the cloud holds
		// This menu row opens the statistics with the "rete" extra, so the screen shows the online
		// figures.
		MenuDispatcher.dispatch(menu, 2, 2);
		Intent intent = shadowOf(menu).getNextStartedActivity();
		assertTrue(intent.getBooleanExtra("rete", false));
		StatisticheActivity3 stats = build(StatisticheActivity3.class, intent).setup().get();
		// The cloud load posts its result to the main looper, so the figures arrive only once it
		// runs.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(8, MenuActivity.gameData.getGamesPlayed());
		assertEquals(5, MenuActivity.gameData.gamesWon);
		assertEquals(1, MenuActivity.gameData.tournamentsWon);

		StatisticsView view = stats.statsView;
		// The centre of the reset button, so both touches land inside it.
		float x = view.buttonLeft + view.buttonWidth / 2f, y = view.buttonTop + view.buttonHeight / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		ShadowDialog.getLatestDialog().findViewById(com.zalbevio.tressettegratis.R.id.positiveButton).performClick();
		assertEquals(0, MenuActivity.gameData.getGamesPlayed());
		List<String> cloud = new ArrayList<>();
		// A fresh load from the store; its callback gets the bytes the reset wrote.
		com.google.android.gms.a.c.a(menu.getApiClient()).a(result -> cloud.add(new String(((com.google.android.gms.a.k) result).b().h())));
		// The callback is posted, so cloud stays empty until the looper runs.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("0,0,0,0,0,0,0", cloud.get(0));

		// The same menu with row 3 logs out, and it also turns off automatic sign-in for later
		// starts.
		MenuDispatcher.dispatch(menu, 3, 2);
		assertFalse(menu.isSignedIn());
		assertFalse(Settings.isAutoLogin(menu));
	}
}
