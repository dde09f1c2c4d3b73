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
}
