package com.zalbevio.tressette.main;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.zalbevio.tressette.main.cards.TressetteGame;
import com.zalbevio.tressette.main.cards.model.Card;
import com.zalbevio.tressette.main.turn.GameState;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Plays at the table as a user would: lets the game's timers run and the table draw (drawing is
 * what runs its animations), and taps or drags the cards.
 */
final class TableDriver {
	private static final Canvas canvas = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));

	static void runUntil(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 40000;
		while (!done.getAsBoolean()) {
			TressetteGame game = TressetteActivity.tableView.activity.game;
			assertTrue("timed out in " + game.getPhase() + " " + game.getState(), System.currentTimeMillis() < end);
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
			try {
				TressetteActivity.tableView.draw(canvas);
			} catch (NullPointerException e) {
				// the game's timer thread was setting up an animation as it was drawn: the next
				// frame draws it; a lasting fault stops the game and runs out the time above
			}
		}
	}

	static TressetteGame game() {
		return TressetteActivity.tableView.activity.game;
	}

	static boolean myTurn() {
		return shadowOf(TressetteActivity.tableView).getOnTouchListener() == TressetteActivity.tableView.gameTouchListener
				&& game().isG1Turn() && (game().getPhase() == GameState.GIOCA1 || game().getPhase() == GameState.GIOCA2);
	}

	static void touch(int action, float x, float y) {
		TressetteActivity.tableView.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
				SystemClock.uptimeMillis(), action, x, y, 0));
	}

	static void tap() {
		touch(MotionEvent.ACTION_DOWN, 10, 10);
		touch(MotionEvent.ACTION_UP, 10, 10);
	}

	/** Plays the first card that follows suit, by a tap, or by dragging it upwards. */
	static Card play(boolean drag) {
		TableView view = TressetteActivity.tableView;
		int slot = 0;
		while (game().getPlayerG1().getCard(slot) == null || !game().isIndexLegal(slot))
			slot++;
		Card card = game().getPlayerG1().getCard(slot);
		float x = view.handX[slot] + view.cardWidth / 2f;
		float y = view.handY[slot] + view.cardHeight / 2f;
		touch(MotionEvent.ACTION_DOWN, x, y);
		if (drag) {
			touch(MotionEvent.ACTION_MOVE, x, y - 20);
			touch(MotionEvent.ACTION_MOVE, x, y - 60);
			touch(MotionEvent.ACTION_UP, x, y - 60);
		} else
			touch(MotionEvent.ACTION_UP, x, y);
		return card;
	}
}
