package com.zalbevio.tressette.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zalbevio.tressette.main.support.CardImages;
import com.zalbevio.tressettegratis.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {
	private static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	private static MenuActivity menu() {
		MenuActivity a = Robolectric.buildActivity(MenuActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	private static MenuView view(MenuActivity a) {
		ViewGroup content = (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
		return (MenuView) content.getChildAt(0);
	}

	private static void tap(View v, float x, float y) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps row n (1..5) of the menu at its centre. */
	private static void row(MenuView v, int n) {
		int[] tops = {v.firstRowTop, v.secondRowTop, v.thirdRowTop, v.fourthRowTop, v.fifthRowTop};
		int[] bottoms = {v.firstRowBottom, v.secondRowBottom, v.thirdRowBottom, v.fourthRowBottom, v.fifthRowBottom};
		tap(v, (v.innerLeft + v.innerRight) / 2f, (tops[n - 1] + bottoms[n - 1]) / 2f);
	}

	private static void back(android.app.Activity a) {
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void menuStates() {
		MenuActivity a = menu();
		MenuView v = view(a);
		row(v, 1);
		assertEquals(2, v.menuState);
		row(v, 2);
		assertEquals(0, v.menuState);
		row(v, 1);
		back(a);
		assertEquals(0, v.menuState);
		assertFalse(a.isFinishing());
		v.menuState = 1;
		row(v, 2);
		Intent stats = shadowOf(a).getNextStartedActivity();
		assertEquals(StatisticheActivity3.class.getName(), stats.getComponent().getClassName());
		assertFalse(stats.getBooleanExtra("rete", true));
		row(v, 1);
		Dialog notice = ShadowDialog.getLatestDialog();
		System.out.println("notice " + notice);
		notice.findViewById(R.id.positiveButton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog points = (AlertDialog) ShadowDialog.getLatestDialog();
		System.out.println("points " + points + " " + points.isShowing());
		shadowOf(points).clickOnItem(1);
		Intent game = shadowOf(a).getNextStartedActivity();
		System.out.println("game " + game + " " + game.getExtras());
		row(v, 3);
		assertEquals(0, v.menuState);
		back(a);
		assertTrue(a.isFinishing());
		MenuActivity b = menu();
		row(view(b), 5);
		assertTrue(b.isFinishing());
	}

	@Test
	public void playerName() {
		MenuActivity a = menu();
		row(view(a), 3);
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.username_edit)).setText("mario");
		((EditText) d.findViewById(R.id.country_edit)).setText("roma");
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("prefs " + prefs().getAll() + " " + MenuActivity.playerName);
		MenuActivity b = menu();
		row(view(b), 3);
		AlertDialog d2 = (AlertDialog) ShadowDialog.getLatestDialog();
		System.out.println("again " + ((EditText) d2.findViewById(R.id.username_edit)).getText() + " " + ((EditText) d2.findViewById(R.id.country_edit)).getText());
		((EditText) d2.findViewById(R.id.username_edit)).setText("");
		d2.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("prefs " + prefs().getAll() + " " + MenuActivity.playerName);
	}

	@Test
	public void gate() {
		MenuActivity a = menu();
		MenuView v = view(a);
		int[] loc = new int[2]; v.getLocationInWindow(loc);
		int[] loc2 = new int[2]; a.adView.getLocationInWindow(loc2);
		System.out.println("view at " + loc[0] + "," + loc[1] + " " + v.getWidth() + "x" + v.getHeight() + " logo " + v.logoLeft + "," + v.logoTop + " " + v.logoWidth + "x" + v.logoHeight + " row5 " + v.fifthRowTop + "-" + v.fifthRowBottom + " ad at " + loc2[1] + " h " + a.adView.getHeight() + " decor " + a.getWindow().getDecorView().getHeight());
		row(v, 2);
		Dialog d = ShadowDialog.getLatestDialog();
		System.out.println("gate " + d + " " + d.isShowing() + " cancel " + shadowOf(d).isCancelable());
		d.findViewById(R.id.positiveButton).performClick();
		Intent buy = shadowOf(a).getNextStartedActivity();
		System.out.println("buy " + buy);
		d.findViewById(R.id.negativeButton).performClick();
		System.out.println("after close " + d.isShowing());
		row(v, 2);
		Dialog d2 = ShadowDialog.getLatestDialog();
		d2.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		System.out.println("after back " + d2.isShowing() + " " + (d2 == d));
		tap(v, v.logoLeft + v.logoWidth / 2f, v.logoTop + v.logoHeight / 2f);
		Dialog d3 = ShadowDialog.getLatestDialog();
		System.out.println("info " + d3 + " " + d3.isShowing() + " cancel " + shadowOf(d3).isCancelable());
		d3.findViewById(R.id.positiveButton).performClick();
		System.out.println("buy " + shadowOf(a).getNextStartedActivity());
		d3.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		System.out.println("after back " + d3.isShowing() + " menuState " + v.menuState + " enabled " + CardImages.enabled);
	}

	@Test
	public void settingsAndDeck() {
		prefs().edit().putString("carte", "sic").commit();
		MenuActivity a = menu();
		shadowOf(a).clickMenuItem(R.id.settings);
		Intent si = shadowOf(a).getNextStartedActivity();
		System.out.println("settings intent " + si);
		org.robolectric.android.controller.ActivityController<Settings> sc = Robolectric.buildActivity(Settings.class, si).setup();
		shadowOf(Looper.getMainLooper()).idle();
		Settings s = sc.get();
		android.preference.PreferenceScreen screen = s.getPreferenceScreen();
		System.out.println("level enabled " + s.findPreference("key_livello_computer").isEnabled());
		((android.preference.ListPreference) s.findPreference("key_vel")).setValue("Lenta");
		((android.preference.ListPreference) s.findPreference("key_colore_tavolo_gioco")).setValue("Rosso");
		((android.preference.ListPreference) s.findPreference("key_accuso")).setValue("2");
		((android.preference.CheckBoxPreference) s.findPreference("key_carte_scoperte")).setChecked(true);
		((android.preference.CheckBoxPreference) s.findPreference("key_mostra_punteggio")).setChecked(false);
		((android.preference.CheckBoxPreference) s.findPreference("musica")).setChecked(false);
		android.widget.ListView lv = s.getListView();
		android.widget.ListAdapter ad = lv.getAdapter();
		System.out.println("list " + lv + " count " + (ad == null ? -1 : ad.getCount()));
		int pos = -1;
		for (int i = 0; ad != null && i < ad.getCount(); i++) {
			Object o = ad.getItem(i);
			if (o instanceof android.preference.Preference && ((android.preference.Preference) o).getIntent() != null) pos = i;
		}
		System.out.println("deck pos " + pos);
		lv.performItemClick(null, pos, pos);
		Intent ci = shadowOf(s).getNextStartedActivity();
		System.out.println("carte intent " + ci);
		sc.pause();
		System.out.println("cardBack " + shadowOf(CardImages.cardBack).getCreatedFromResId() + " red " + R.drawable.bg_red);
		org.robolectric.android.controller.ActivityController<CarteActivity> cc = Robolectric.buildActivity(CarteActivity.class, ci).setup();
		CarteActivity c = cc.get();
		System.out.println("decks " + c.listView.getCount() + " checked " + c.listView.getCheckedItemPosition() + " w " + c.container.getWidth());
		c.listView.performItemClick(null, 4, 4);
		System.out.println("carte " + prefs().getString("carte", null) + " anim " + c.container.getAnimation());
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
		System.out.println("picture " + c.pictureView.getVisibility() + " list " + c.listView.getVisibility() + " anim " + c.container.getAnimation());
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
		c.pictureView.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1200));
		System.out.println("picture " + c.pictureView.getVisibility() + " list " + c.listView.getVisibility());
		Robolectric.buildActivity(MenuActivity.class).setup(); // nothing
		System.out.println("vel " + com.zalbevio.tressette.main.turn.TurnTask.delayPlayCard + " sounds " + MenuActivity.soundsOn + " music " + MenuActivity.musicOn + " faceup " + MenuActivity.showFaceUp + " score " + MenuActivity.showScore + " accuso " + MenuActivity.accusoValue + " level " + MenuActivity.computerDifficulty);
		a.startGame("Partita", 11);
		Intent gi = shadowOf(a).getNextStartedActivityForResult().intent;
		Robolectric.buildActivity(TressetteActivity.class, gi).setup();
		System.out.println("cached nap " + (CardImages.cachedIds == CardImages.napoletaneIds));
	}

	@Test
	public void stats() {
		MenuActivity a = menu();
		com.zalbevio.tressette.main.support.StatsStore.recordMatch(a, "x", 1, 0, 0);
		com.zalbevio.tressette.main.support.StatsStore.recordMatch(a, "x", 0, 1, 0);
		com.zalbevio.tressette.main.support.StatsStore.recordMatch(a, "x", 1, 0, 0);
		com.zalbevio.tressette.main.support.StatsStore.recordTournament(a, "x", 21, 1, 0);
		Intent i = new Intent(a, StatisticheActivity3.class).putExtra("rete", false);
		StatisticheActivity3 st = Robolectric.buildActivity(StatisticheActivity3.class, i).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		final java.util.List<String> texts = new java.util.ArrayList<>();
		android.graphics.Canvas cv = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(320, 470, android.graphics.Bitmap.Config.ARGB_8888)) {
			@Override public void drawText(String t, float x, float y, android.graphics.Paint p) { texts.add(t); }
		};
		st.statsView.draw(cv);
		System.out.println("texts " + texts);
		StatisticsView sv = st.statsView;
		tap(sv, sv.buttonLeft + sv.buttonWidth / 2f, sv.buttonTop + sv.buttonHeight / 2f);
		Dialog d = ShadowDialog.getLatestDialog();
		System.out.println("reset dialog " + d + " " + d.isShowing());
		d.findViewById(R.id.positiveButton).performClick();
		texts.clear();
		st.statsView.draw(cv);
		System.out.println("texts " + texts + " " + d.isShowing() + prefs().getAll());
	}

	@org.robolectric.annotation.Implements(android.media.SoundPool.class)
	public static class PoolShadow extends org.robolectric.shadows.ShadowSoundPool {
		int pauses, resumes;
		@org.robolectric.annotation.Implementation protected void pause(int id) { pauses++; }
		@org.robolectric.annotation.Implementation protected void resume(int id) { resumes++; }
	}

	@Test
	@org.robolectric.annotation.Config(shadows = PoolShadow.class)
	public void sounds() throws Exception {
		java.lang.reflect.Field f = com.zalbevio.briscola.astartup.AppStartup.Sound.class.getDeclaredField("pool");
		f.setAccessible(true);
		PoolShadow pool = (PoolShadow) org.robolectric.shadow.api.Shadow.extract(f.get(com.zalbevio.briscola.astartup.AppStartup.musicPlayer));
		org.robolectric.android.controller.ActivityController<MenuActivity> mc = Robolectric.buildActivity(MenuActivity.class).setup();
		System.out.println("music " + pool.wasResourcePlayed(R.raw.music) + " p " + pool.pauses + " r " + pool.resumes);
		row(view(mc.get()), 1);
		System.out.println("touch " + pool.wasResourcePlayed(R.raw.touch));
		mc.pause();
		System.out.println("p " + pool.pauses + " r " + pool.resumes);
		mc.resume();
		System.out.println("p " + pool.pauses + " r " + pool.resumes);
		prefs().edit().putBoolean("suoni", false).commit();
		mc.pause().resume();
		pool.clearPlayed();
		row(view(mc.get()), 1);
		System.out.println("touch " + pool.wasResourcePlayed(R.raw.touch) + " p " + pool.pauses + " r " + pool.resumes + " " + MenuActivity.musicOn);
	}

	@Test
	public void online() {
		MenuActivity a = menu();
		MenuView v = view(a);
		row(v, 1);
		row(v, 1);
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("signed " + a.hasCards() + " auto " + prefs().getAll());
		row(v, 2);
		System.out.println("stats " + shadowOf(a).getNextStartedActivity().getExtras());
		row(v, 3);
		System.out.println("signed " + a.hasCards() + " auto " + prefs().getAll() + " state " + v.menuState);
		row(v, 2);
		System.out.println("state " + v.menuState);
		row(v, 4);
		System.out.println("settings " + shadowOf(a).getNextStartedActivity());
	}
}
