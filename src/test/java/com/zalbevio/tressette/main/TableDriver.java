/*
 * Static helpers that play at the table as a user would. build orients the screen as the manifest
 * asks, signIn and startOnlineGame walk the menu, runUntil lets the game's timers run and the
 * table draw until a condition holds, and touch, tap and play send motion events to the table.
 * Everything reads the game through the static TressetteActivity.tableView, so these helpers work
 * only after a TressetteActivity has been built.
 */
package com.zalbevio.tressette.main;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import com.zalbevio.tressette.main.cards.TressetteGame;
import com.zalbevio.tressette.main.cards.model.Card;
import com.zalbevio.tressette.main.menu.MenuDispatcher;
import com.zalbevio.tressette.main.turn.GameState;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ConcurrentModificationException;
import java.util.function.BooleanSupplier;

/**
 * Plays at the table as a user would: lets the game's timers run and the table draw (drawing is
 * what runs its animations), and taps or drags the cards.
 */
final class TableDriver {

	/**
	 * The last exception a drawing threw, passed as the cause when a wait times out; it is never
	 * cleared, so it may come from an earlier wait.
	 */
	private static RuntimeException fault;

	/** Builds an activity with the screen turned as its manifest entry asks, as the device turns it. */
	static <T extends Activity> ActivityController<T> build(Class<T> type, Intent intent) {
		int orientation;
		try {
			orientation = RuntimeEnvironment.getApplication().getPackageManager()
					.getActivityInfo(new ComponentName(RuntimeEnvironment.getApplication(), type), 0).screenOrientation;
		} catch (PackageManager.NameNotFoundException e) {
			throw new AssertionError(type + " is not in the manifest", e);
		}
		// Qualifiers are global, so they are set before building; other orientations leave the
		// qualifiers as the last build set them.
		if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
			RuntimeEnvironment.setQualifiers("+land");
		else if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
			RuntimeEnvironment.setQualifiers("+port");
		return Robolectric.buildActivity(type, intent);
	}

	/**
	 * Each pass sleeps 5 ms of real time, so the game's timer thread can run, then advances the
	 * main looper by 100 ms and draws the table. After 40 seconds of real time it throws, naming
	 * the phase, the state, the turn and the touch listener.
	 */
	static void runUntil(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 40000;
		// An offscreen bitmap that only receives the drawing.
		Canvas canvas = new Canvas(Bitmap.createBitmap(470, 320, Bitmap.Config.ARGB_8888));
		while (!done.getAsBoolean()) {
			TressetteGame game = TressetteActivity.tableView.activity.game;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out in " + game.getPhase() + " " + game.getState() + ", G1 on turn "
						+ game.isG1Turn() + ", touch " + shadowOf(TressetteActivity.tableView).getOnTouchListener(), fault);
			Thread.sleep(5);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				TressetteActivity.tableView.draw(canvas);
			} catch (NullPointerException | ConcurrentModificationException | IndexOutOfBoundsException e) {
				// the game's timer thread was setting up an animation or lowering the drawn card
				// as it was drawn: the next frame draws it; a lasting fault stops the game and runs
				// out the time above
				fault = e;
			}
		}
	}

	static TressetteGame game() {
		return TressetteActivity.tableView.activity.game;
	}

	static boolean myTurn() {
		// The game touch listener must be in place, because it is gone while the table takes no
		// card taps, even when G1 is on turn.
		return shadowOf(TressetteActivity.tableView).getOnTouchListener() == TressetteActivity.tableView.gameTouchListener
				&& game().isG1Turn() && (game().getPhase() == GameState.GIOCA1 || game().getPhase() == GameState.GIOCA2);
	}

	static void touch(int action, float x, float y) {
		TressetteActivity.tableView.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
				SystemClock.uptimeMillis(), action, x, y, 0));
	}

	static void tap() {
		// A tap at the top-left corner, away from the cards, for screens that take any touch as
		// confirmation.
		touch(MotionEvent.ACTION_DOWN, 10, 10);
		touch(MotionEvent.ACTION_UP, 10, 10);
	}

	/** Plays the first card that follows suit, by a tap, or by dragging it upwards. */
	static Card play(boolean drag) {
		// Callers play only on myTurn, when the hand holds at least one legal card.
		int slot = 0;
		while (game().getPlayerG1().getCard(slot) == null || !game().isIndexLegal(slot))
			slot++;
		return play(slot, drag);
	}

	static Card play(int slot, boolean drag) {
		TableView view = TressetteActivity.tableView;
		// Read before the touches, because playing removes the card from the hand.
		Card card = game().getPlayerG1().getCard(slot);
		// The centre of the card, taken from the table's layout arrays.
		float x = view.handX[slot] + view.cardWidth / 2f;
		float y = view.handY[slot] + view.cardHeight / 2f;
		touch(MotionEvent.ACTION_DOWN, x, y);
		if (drag) {
			// The drag rises 60 px in two steps before the release.
			touch(MotionEvent.ACTION_MOVE, x, y - 20);
			touch(MotionEvent.ACTION_MOVE, x, y - 60);
			touch(MotionEvent.ACTION_UP, x, y - 60);
		} else
			touch(MotionEvent.ACTION_UP, x, y);
		return card;
	}

	/** Starts the menu, fast and silent, and signs in from the online menu's login row. */
	static MenuActivity signIn() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		// commit writes synchronously, so the menu reads these values when it is built.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("key_vel", "Veloce").putBoolean("suoni", false).putBoolean("Warning", true).commit();
		MenuActivity menu = build(MenuActivity.class, null).setup().get();
		// Signed out, menu row 1 of column 2 is the login row; startOnlineGame uses the same row
		// once signed in.
		MenuDispatcher.dispatch(menu, 1, 2);
		assertTrue(menu.isSigningIn());
		// Sign-in finishes on the main looper.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(menu.isSignedIn());
		assertTrue(MenuActivity.gameData.loaded);
		return menu;
	}

	/** "Partita" in the online menu, then the only choice of points. */
	static TressetteActivity startOnlineGame(MenuActivity menu) {
		MenuDispatcher.dispatch(menu, 1, 2);
		AlertDialog points = ShadowAlertDialog.getLatestAlertDialog();
		// The first and only choice of points.
		shadowOf(points).clickOnItem(0);
		// The game is started for a result, and its intent carries the chosen points into the
		// built table.
		Intent intent = shadowOf(menu).getNextStartedActivityForResult().intent;
		return build(TressetteActivity.class, intent).setup().get();
	}
}
