/*
 * Drives the menu screens as a user would, under Robolectric. Taps go through the window at
 * coordinates the MenuView exposes, back presses go through Window.Callback, and dialog buttons
 * are pressed on the latest dialog. Drawn text is captured with a canvas that records drawText
 * calls, and the main looper is idled after each input so posted work runs. Results are checked in
 * preferences and in MenuActivity's static fields, so each test reads them after the screen that
 * sets them.
 */
package com.zalbevio.tressette.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.TwoStatePreference;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalbevio.briscola.astartup.AppStartup;
import com.zalbevio.tressette.main.support.CardImages;
import com.zalbevio.tressette.main.support.StatsStore;
import com.zalbevio.tressette.main.turn.TurnTask;
import com.zalbevio.tressettegratis.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The menu, its dialogs, settings, deck chooser, local statistics and sounds, from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {
	private static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	private static void idle(long ms) {
		// Advances the main looper's clock by ms and runs every task due by then; 0 runs only what
		// is already due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private static MenuActivity menu() {
		MenuActivity a = Robolectric.buildActivity(MenuActivity.class).setup().get();
		// Runs what setup posted, so the menu is laid out and drawn before a test taps it.
		idle(0);
		return a;
	}

	private static MenuView view(MenuActivity a) {
		// The content frame's first child holds the layout, and that layout's first child is the
		// MenuView.
		return (MenuView) ((ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
	}

	/** A finger down and up at (x, y) of view v, sent through its window. */
	private static void tap(View v, float x, float y) {
		int[] at = new int[2];
		// Coordinates are given in the view's own space and shifted by its window position,
		// because the root view expects window coordinates.
		v.getLocationInWindow(at);
		long t = SystemClock.uptimeMillis();
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
			v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, action, at[0] + x, at[1] + y, 0));
		idle(0);
	}

	/** Taps menu row n (1..5) at its centre. */
	private static void row(MenuView v, int n) {
		// Rows are numbered from 1; an n outside 1 to 5 throws from the arrays.
		int[] top = {v.firstRowTop, v.secondRowTop, v.thirdRowTop, v.fourthRowTop, v.fifthRowTop};
		int[] bottom = {v.firstRowBottom, v.secondRowBottom, v.thirdRowBottom, v.fourthRowBottom, v.fifthRowBottom};
		tap(v, (v.innerLeft + v.innerRight) / 2f, (top[n - 1] + bottom[n - 1]) / 2f);
	}

	private static void logo(MenuView v) {
		tap(v, v.logoLeft + v.logoWidth / 2f, v.logoTop + v.logoHeight / 2f);
	}

	private static void back(Window.Callback w) {
		// Taking a Window.Callback lets the same helper press back on an activity or on a dialog.
		for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP})
			w.dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
		idle(0);
	}

	/** The texts that a view draws. */
	private static List<String> texts(View v) {
		List<String> texts = new ArrayList<>();
		// The bitmap only gives the canvas a size. Texts come back in drawing order, and callers
		// index them by position.
		v.draw(new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				texts.add(text);
			}
		});
		return texts;
	}

	/** Presses a button of the latest StyledDialog. */
	private static Dialog click(int button) {
		// Only the most recent dialog is used, so a button must be pressed before another dialog
		// opens.
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(button).performClick();
		idle(0);
		return d;
	}

	@Test
	public void menuStatesBackKeyAndExitRow() {
		MenuActivity a = menu();
		MenuView v = view(a);
		assertTrue(texts(v).containsAll(List.of("Gioca online", "Contro il computer", "Giocatore", "Opzioni", "Esci")));
		row(v, 4);
		// Row 4 opens settings without changing the menu state.
		assertEquals(Settings.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		row(v, 1);
		// Row 1 opens the online menu, state 2, whose second row is back.
		assertEquals(2, v.menuState);
		assertTrue(texts(v).containsAll(List.of("Accedi", "Indietro")));
		row(v, 2);
		assertEquals(0, v.menuState);
		row(v, 1);
		// Back in a submenu returns to state 0 and keeps the activity open.
		back(a);
		assertEquals(0, v.menuState);
		assertFalse(a.isFinishing());
		// The local menu, which the full build's cpu row opens; with no saved game its rows move up.
		v.menuState = 1;
		assertTrue(texts(v).containsAll(List.of("Nuova partita", "Statistiche", "Indietro")));
		row(v, 2);
		Intent stats = shadowOf(a).getNextStartedActivity();
		// Class name and extra are joined into one string so one assertion checks both. The extra
		// defaults to true, so false shows that it was set.
		assertEquals(StatisticheActivity3.class.getName() + false, stats.getComponent().getClassName() + stats.getBooleanExtra("rete", true));
		row(v, 1);
		click(R.id.positiveButton); // the play-mode notice
		// Item 1 of the points list starts a 21-point game.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		Intent game = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(TressetteActivity.class.getName() + 21, game.getComponent().getClassName() + game.getIntExtra("puntiPartita", 0));
		row(v, 3);
		assertEquals(0, v.menuState);
		v.menuState = 1;
		back(a);
		assertEquals(0, v.menuState);
		// A second back at state 0 finishes the activity; row 5 does the same on a fresh menu.
		back(a);
		assertTrue(a.isFinishing());
		MenuActivity b = menu();
		row(view(b), 5);
		assertTrue(b.isFinishing());
	}

	private static EditText edit(Dialog d, int id) {
		return (EditText) d.findViewById(id);
	}

	@Test
	public void playerNameAndPlaceAreSavedShownAgainAndDefaulted() {
		row(view(menu()), 3);
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		// Lowercase input comes back capitalized, as the saved values show.
		edit(d, R.id.username_edit).setText("mario");
		edit(d, R.id.country_edit).setText("roma");
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(0);
		assertEquals("Mario Roma", prefs().getString("nome", null) + " " + prefs().getString("luogo", null));
		MenuActivity b = menu();
		row(view(b), 3);
		d = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Mario Roma", edit(d, R.id.username_edit).getText() + " " + edit(d, R.id.country_edit).getText());
		// An empty name falls back to the default player string, both in preferences and in the
		// static playerName.
		edit(d, R.id.username_edit).setText("");
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(0);
		assertEquals(b.getString(R.string.Giocatore), prefs().getString("nome", null));
		assertEquals(b.getString(R.string.Giocatore), MenuActivity.playerName);
	}

	@Test
	public void freeBuildGateDialogsOpenTheStoreAndClose() {
		MenuActivity a = menu();
		MenuView v = view(a);
		// In the free build the computer row opens a gate dialog instead of a game; its positive
		// button opens the store page.
		row(v, 2);
		Dialog d = click(R.id.positiveButton);
		assertFalse(shadowOf(d).isCancelable());
		// The title must span more than half the menu width.
		assertTrue(d.findViewById(R.id.title).getWidth() > v.getWidth() / 2);
		Intent store = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW + " market://details?id=com.zalbevio.tressette", store.getAction() + " " + store.getDataString());
		assertFalse(click(R.id.negativeButton).isShowing());
		row(v, 2);
		// Back closes the gate dialog.
		back(d = ShadowDialog.getLatestDialog());
		assertFalse(d.isShowing());
		// Tapping the logo opens an info dialog. Its message begins with info_message, and its
		// positive button also sends a view intent.
		logo(v);
		d = click(R.id.positiveButton);
		assertTrue(((TextView) d.findViewById(R.id.message)).getText().toString().startsWith(a.getString(R.string.info_message)));
		assertEquals(Intent.ACTION_VIEW, shadowOf(a).getNextStartedActivity().getAction());
		back(d);
		assertFalse(d.isShowing());
		logo(v);
		assertFalse(click(R.id.negativeButton).isShowing());
		// Closing these dialogs leaves the menu in state 0 and still open.
		assertEquals(0, v.menuState);
		assertFalse(a.isFinishing());
		assertTrue(CardImages.enabled);
	}

	/** The menu's options item opens the settings screen. */
	private static ActivityController<Settings> settings(MenuActivity a) {
		// The options menu item starts Settings, which is then built from the recorded intent.
		shadowOf(a).clickMenuItem(R.id.settings);
		ActivityController<Settings> s = Robolectric.buildActivity(Settings.class, shadowOf(a).getNextStartedActivity()).setup();
		idle(0);
		return s;
	}

	/** Sets a preference as the screen does when the user picks a value. */
	private static void set(Settings s, String key, Object value) {
		Preference p = s.findPreference(key);
		// The ListPreference and TwoStatePreference setters store the value in shared preferences;
		// any other preference type throws on the cast.
		if (p instanceof ListPreference)
			((ListPreference) p).setValue((String) value);
		else
			((TwoStatePreference) p).setChecked((Boolean) value);
	}

	@Test
	public void settingsAreSavedAndApplied() {
		ActivityController<MenuActivity> m = Robolectric.buildActivity(MenuActivity.class).setup();
		ActivityController<Settings> sc = settings(m.get());
		Settings s = sc.get();
		// The computer level preference starts disabled.
		assertFalse(s.findPreference("key_livello_computer").isEnabled());
		set(s, "key_vel", "Lenta");
		set(s, "key_colore_tavolo_gioco", "Rosso");
		set(s, "key_accuso", "2");
		set(s, "key_carte_scoperte", true);
		set(s, "key_mostra_punteggio", false);
		set(s, "key_mostra_dorso", false);
		set(s, "musica", false);
		// Settings is paused before the menu resumes, and the menu reads the stored values on
		// resume.
		sc.pause();
		m.pause().resume();
		assertEquals(R.drawable.bg_red, shadowOf(CardImages.background).getCreatedFromResId());
		// Lenta gives a card delay of 1000; Veloce, set below, gives 400.
		assertEquals(1000, TurnTask.delayPlayCard);
		// Sounds were not changed, so they stay on while music is off.
		assertTrue(MenuActivity.soundsOn);
		assertFalse(MenuActivity.musicOn);
		assertTrue(MenuActivity.showFaceUp);
		assertFalse(MenuActivity.showScore);
		assertFalse(MenuActivity.showBack);
		assertEquals(2, MenuActivity.accusoValue);
		set(s, "key_vel", "Veloce");
		m.pause().resume();
		assertEquals(400, TurnTask.delayPlayCard);
	}

	@Test
	public void deckChooserPreviewsStoresAndDealsTheDeck() {
		// A deck code stored before the menu starts makes the chooser open with that deck checked,
		// at position 9 of 13.
		prefs().edit().putString("carte", "sic").commit();
		MenuActivity a = menu();
		Settings s = settings(a).get();
		ListView entries = s.getListView();
		int deck = 0;
		// The deck entry is the first preference that carries an intent.
		while (((Preference) entries.getItemAtPosition(deck)).getIntent() == null)
			deck++;
		entries.performItemClick(null, deck, deck);
		CarteActivity c = Robolectric.buildActivity(CarteActivity.class, shadowOf(s).getNextStartedActivity()).setup().get();
		assertEquals(13, c.listView.getCount());
		assertEquals(9, c.listView.getCheckedItemPosition());
		// Picking position 4 stores its code and starts a flip from the list to a picture of the
		// deck.
		c.listView.performItemClick(null, 4, 4); // Napoletane
		assertEquals("nap", prefs().getString("carte", null));
		// The flip runs as time passes (Robolectric's frames move the clock through all of it).
		assertTrue(c.container.getAnimation() instanceof Flip3DAnimation);
		assertEquals(View.VISIBLE, c.listView.getVisibility());
		// After 600 the list is hidden and the picture is shown. A click on the picture flips back
		// within 1100.
		idle(600);
		assertEquals(View.GONE + " " + View.VISIBLE, c.listView.getVisibility() + " " + c.pictureView.getVisibility());
		assertNotNull(c.pictureView.getDrawable());
		c.pictureView.performClick();
		idle(1100);
		assertEquals(View.VISIBLE + " " + View.GONE, c.listView.getVisibility() + " " + c.pictureView.getVisibility());
		a.startGame("Partita", 11);
		Robolectric.buildActivity(TressetteActivity.class, shadowOf(a).getNextStartedActivityForResult().intent).create();
		// Creating the table loads the chosen deck, which leaves the napoletane id table as the
		// cached one, by identity.
		assertSame(CardImages.napoletaneIds, CardImages.cachedIds);
	}

	@Test
	public void localStatisticsShowAndReset() {
		MenuActivity a = menu();
		// Two wins and one loss, then a lost tournament, give the seven figures below.
		StatsStore.recordMatch(a, "Mario", 1, 0, 0);
		StatsStore.recordMatch(a, "Mario", 0, 1, 0);
		StatsStore.recordMatch(a, "Mario", 1, 0, 0);
		StatsStore.recordTournament(a, "Mario", 21, 0, 1);
		StatisticsView v = Robolectric.buildActivity(StatisticheActivity3.class,
				new Intent(a, StatisticheActivity3.class).putExtra("rete", false)).setup().get().statsView;
		idle(0);
		// matches played, won, lost, drawn; tournaments played, won, lost
		List<String> figures = List.of("3", "2", "1", "0", "1", "0", "1");
		for (int button : new int[] {R.id.negativeButton, R.id.positiveButton}) {
			// The seven figures are drawn as texts 9 to 15.
			assertEquals(figures, texts(v).subList(9, 16));
			// The reset button opens a confirmation dialog. Negative keeps the figures, so they
			// are checked again before positive clears them.
			tap(v, v.buttonLeft + v.buttonWidth / 2f, v.buttonTop + v.buttonHeight / 2f);
			assertFalse(click(button).isShowing());
		}
		assertEquals(Collections.nCopies(7, "0"), texts(v).subList(9, 16));
		// Resetting removes both statistics keys rather than storing zeros.
		assertFalse(prefs().contains("StatTotalePartite") || prefs().contains("StatTotaleTornei"));
	}

	/** Counts the pool's pauses and resumes (ShadowSoundPool records only what was played). */
	@Implements(SoundPool.class)
	public static class CountingSoundPool extends ShadowSoundPool {
		/**
		 * The counts cover every sound, since all Sound objects share one pool.
		 */
		int pauses, resumes;

		@Implementation
		protected void pause(int streamId) { pauses++; }

		@Implementation
		protected void resume(int streamId) { resumes++; }
	}

	@Test
	@Config(shadows = CountingSoundPool.class)
	public void soundsAndMusicFollowTheSettings() throws Exception {
		Field field = AppStartup.Sound.class.getDeclaredField("pool");
		field.setAccessible(true);
		// The pool is read by reflection from the private field of the music Sound, and its shadow
		// supplies the counters.
		CountingSoundPool pool = Shadow.extract(field.get(AppStartup.musicPlayer));
		ActivityController<MenuActivity> m = Robolectric.buildActivity(MenuActivity.class).setup();
		// Starting the menu plays the music.
		assertTrue(pool.wasResourcePlayed(R.raw.music));
		row(view(m.get()), 1);
		assertTrue(pool.wasResourcePlayed(R.raw.touch));
		m.pause();
		// Pausing the menu pauses one stream, and resuming it resumes one.
		assertEquals(1, pool.pauses);
		m.resume();
		assertEquals(1, pool.resumes);
		prefs().edit().putBoolean("musica", false).commit();
		// With music off, the pause still happens but resume is not called.
		m.pause().resume();
		assertEquals(2, pool.pauses);
		assertEquals(1, pool.resumes);
		prefs().edit().putBoolean("musica", true).putBoolean("suoni", false).commit();
		m.pause().resume();
		// With sounds off the music is not resumed either, even though music is on.
		assertEquals(1, pool.resumes);
		// Earlier plays are cleared so only the next tap is checked; with sounds off, it plays no
		// touch sound.
		pool.clearPlayed();
		row(view(m.get()), 2);
		assertFalse(pool.wasResourcePlayed(R.raw.touch));
	}
}
