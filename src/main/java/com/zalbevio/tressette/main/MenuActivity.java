/*
 * Runs the main menu. onCreate measures the display into static fields, builds a MenuView (with a
 * bottom banner ad when CardImages.enabled is set) and creates a fresh MatchInfo. onResume reloads
 * preferences into static fields through Settings.applyGameSettings, together with the player's
 * name and place. onPause stores the name and matchData. The static fields are shared with the
 * other screens, which read them directly. startGame launches TressetteActivity for a result, and
 * any RESULT_OK that comes back clears the saved game.
 */
package com.zalbevio.tressette.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.zalbevio.briscola.astartup.AppStartup;
import com.zalbevio.tressette.lib.games.base.BaseActivity;
import com.zalbevio.tressette.services.games.base.BaseDialog;
import com.zalbevio.tressette.main.cards.MatchInfo;
import com.zalbevio.tressette.main.model.MemoryUtil;
import com.zalbevio.tressette.main.multiplayer.NetworkUtils;
import com.zalbevio.tressette.main.support.CardImages;
import com.zalbevio.tressettegratis.R;

public class MenuActivity extends BaseActivity {
	private MenuView gameView;
	private boolean initialized = false;
	private boolean finishing = false;
	/**
	 * These three are filled from the "key_livello_computer" preference by
	 * Settings.applyGameSettings.
	 */
	public static String computerLevel;
	public static int computerDifficulty;
	public static String computerLevelLabel;
	
	/**
	 * Set in onCreate; MenuView.onDraw later sets screenHeight to its own height. CarteActivity sizes
	 * its previews from these, so they stay 0 until this activity has been created.
	 */
	public static int screenWidth;
	public static int screenHeight;
	public static int adHeight;
	/**
	 * Screen size relative to a 320 by 480 layout. scale copies scaleX, and scaleYCopy keeps the
	 * value scaleY had in onCreate.
	 */
	public static float scaleX;
	public static float scaleY;
	public static float scaleYCopy;
	public static float scale;
	public static boolean showFaceUp = true;
	public static boolean showBack = true;
	public static boolean showScore = true;
	/**
	 * Refreshed in onResume from whether the "save" preference key exists.
	 */
	public static boolean hasSavedGame = false;
	public static boolean warningShown = false;
	public static MatchInfo gameData;
	/**
	 * Written to the "match" preference in onPause.
	 */
	public String matchData;
	/**
	 * Reset to false on every onResume.
	 */
	public static boolean resumed = false;
	public static ProgressDialog progressDialog = null;
	/**
	 * Set in onResume with a string-resource fallback, passed to TressetteActivity by startGame
	 * and saved under "nome" in onPause.
	 */
	public static String playerName;
	public static String playerPlace;
	public static boolean soundsOn;
	public static boolean musicOn;
	public static String accusoSetting;
	/**
	 * Integer parsed from accusoSetting in Settings.applyGameSettings.
	 */
	public static int accusoValue;
	public static boolean onlineGame;
	public static boolean onlineBotGame = false;
	public AdView adView;

	public MenuActivity() {
		super(5);
	}
	static public void resetStateA() {
		
	}
	static public void resetStateB() {
		
	}
	static public void resetStateC() {
		
	}
	/**
	 * Passes the match description, points target and current playerName as extras, under request
	 * code 0, so onActivityResult clears the saved game when that activity returns RESULT_OK.
	 */
	public final void startGame(String partitaDesc, int puntiPartita) {
		Intent intent = new Intent(this, TressetteActivity.class);
		Bundle intentBundle = new Bundle();
		intentBundle.putString("partitaDesc", partitaDesc);
		intentBundle.putInt("puntiPartita", puntiPartita);
		intentBundle.putString("nomeGiocatore", playerName);
		intent.putExtras(intentBundle);
		startActivityForResult(intent, 0);
	}
	@Override
	public final void onSignInFailed() {
		gameView.invalidate();
	}
	@Override
	public void finish() {
		super.onStop();
		super.finish();
	}
	@Override
	public final void onSignInSucceeded() {
		// Storing true means the next onCreate copies true into BaseDialog.autoLogin.
		Settings.setAutoLogin(this, true);
		gameData.name = playerName;
		gameData.region = playerPlace;
		// Syncing starts only while the current match has not started; in every case name and
		// region are refreshed first.
		if (!gameData.started)
			NetworkUtils.startSync(gameView, getApiClient());
		gameView.invalidate();
	}
	public final boolean isSignedIn() {
		return getApiClient().d();
	}
	public final boolean isSigningIn() {
		return getApiClient().c();
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The saved game is cleared for every RESULT_OK, whatever the request code and even when
		// data is null.
		if (resultCode == RESULT_OK)
			Settings.clearSavedGame(this);
		if (data == null)
			return;
		switch (requestCode) {
		case 99:
			// Request code 99 closes the menu only when the result is OK and the extra "USCITA"
			// equals 99; a missing extra reads as 0.
			if (resultCode == RESULT_OK && data.getIntExtra("USCITA", 0) == 99)
				finish();
			break;
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		int aScreenWidth;
		int aScreenHeight;
		String aDisplayInfo;
		RelativeLayout outerContainer;
		LinearLayout adLayout;
		// Window features have to be requested before any content view is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The flag is read from "key_autologin" (default false) before super.onCreate runs.
		BaseDialog.autoLogin = Settings.isAutoLogin(this);
		super.onCreate(savedInstanceState);
		Settings.applyTableBackground(this);
		Display aDisplay = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
		aScreenWidth = aDisplay.getWidth();
		aScreenHeight = aDisplay.getHeight();
		screenWidth = aScreenWidth;
		screenHeight = aScreenHeight;
		// A 480 by 800 display gives scaleX = 1.5 and scaleY = 800/480, about 1.667.
		scaleX = aScreenWidth / 320.0f;
		scaleY = aScreenHeight / 480.0f;
		scaleYCopy = scaleY;
		scale = scaleX;
		DisplayMetrics displaymetrics = new DisplayMetrics();
		aDisplay.getMetrics(displaymetrics);
		aDisplayInfo = "Display " + displaymetrics.widthPixels + " x " + displaymetrics.heightPixels;
		gameView = new MenuView(this);
		// When enabled, the menu view fills a RelativeLayout and the ad layout is pinned to its
		// bottom edge on top of it; otherwise the view is the whole content.
		if (CardImages.enabled) {
			// Menu view with a banner ad anchored to the bottom.
			outerContainer = new RelativeLayout(this);
			LayoutParams rp = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			outerContainer.setLayoutParams(rp);
			adLayout = new LinearLayout(this);
			rp = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			adLayout.setLayoutParams(rp);
			adLayout.setOrientation(LinearLayout.VERTICAL);
			
			AdSize adSize = AdSize.a;
			// Widths of 800 pixels or more pick the second ad size.
			if (screenWidth > 799)
				adSize = AdSize.b;
			adView = new AdView(this);
			adView.setAdUnitId("YOUR_AD_UNIT_ID");
			adView.setAdSize(adSize);
			adView.setAdListener(new MenuAdListener(this));
			LinearLayout.LayoutParams adViewParam = new LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.FILL_PARENT, android.widget.LinearLayout.LayoutParams.FILL_PARENT);
			adLayout.addView(adView, adViewParam);
		
			RelativeLayout.LayoutParams gameViewParam = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			RelativeLayout.LayoutParams adViewParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			outerContainer.addView(gameView, gameViewParam);
			outerContainer.addView(adLayout, adViewParams);
			// The rule is added after addView, but it goes into the same params object, so it
			// still takes effect in the next layout pass.
			adViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			setContentView(outerContainer);
			
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}
		else
			setContentView(gameView);
		// Created last in onCreate. onSignInSucceeded dereferences gameData, so it must not run before
		// onCreate completes.
		gameData = new MatchInfo();
		// Requests the first draw now that gameData exists.
		gameView.invalidate();
	}
	@Override
	protected Dialog onCreateDialog(int id) {
		LayoutInflater factory;
		View textEntryView;
		EditText nomeGiocatore;
		EditText luogo;
		Dialog dialog = null;
		// Each id maps to one dialog, and any other id returns null.
		switch (id) {
		case 1:
			dialog = new StyledDialog(this);
			break;
		case 7:
			factory = LayoutInflater.from(this);
			textEntryView = factory.inflate(R.layout.alert_dialog_text_entry, null);
			nomeGiocatore = (EditText) textEntryView.findViewById(R.id.username_edit);
			luogo = (EditText) textEntryView.findViewById(R.id.country_edit);
			// Prefilled from the "nome" and "luogo" preferences; PlayerNamesListener gets both
			// fields for the OK button.
			nomeGiocatore.setText(Settings.getPlayerName(this));
			luogo.setText(Settings.getPlace(this));
			dialog = new AlertDialog.Builder(this).setIcon(R.drawable.alert_dialog_icon).setTitle(R.string.alert_dialog_text_entry).setView(textEntryView).setPositiveButton(R.string.alert_dialog_ok, new PlayerNamesListener(this, nomeGiocatore, luogo)).setNegativeButton(R.string.alert_dialog_cancel, new EmptyClickListener(this)).create();
			break;
		case 8:
			dialog = new AlertDialog.Builder(this).setTitle(R.string.select_dialog).setItems(R.array.PuntiPartitaCodici, new LocalPointsListener(this)).create();
			break;
		case 9: {
			DialogBuilder builder = new DialogBuilder(this).setTitle(R.string.unlicensed_dialog_title).setMessage(R.string.unlicensed_dialog_body).setPositiveButton(R.string.buy_button, new BuyClickListener(this)).setNegativeButton(R.string.quit_button, new FinishClickListener(this));
			// This dialog cannot be dismissed by cancelling, and its key events go to
			// FinishKeyListener.
			builder.cancelable = false;
			builder.keyListener = new FinishKeyListener(this);
			dialog = builder.create();
			break;
		}
		case 10:
			dialog = new AlertDialog.Builder(this).setTitle(R.string.msg_modalita_gioco).setItems(R.array.SceltaAvversarioCodici, new OpponentChoiceListener(this)).create();
			break;
		case 11:
			dialog = new AlertDialog.Builder(this).setTitle(R.string.select_dialog).setItems(R.array.PuntiPartitaOnlineCodici, new OnlinePointsListener(this)).create();
			break;
		}
		return dialog;
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu, menu);
		return true;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back returns to the main menu state first, then closes the activity.
			if (gameView.menuState != 0) {
				gameView.menuState = 0;
				gameView.invalidate();
			}
			else
				finish();
		}
		// false is returned for every key, Back included.
		return false;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		switch (item.getItemId()) {
		case R.id.settings:
			startActivity(new Intent(this, Settings.class));
			handled = true;
			break;
		}
		return handled;
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Music is paused on every pause; onResume resumes it only when musicOn is set.
		if (AppStartup.musicPlayer != null)
			AppStartup.musicPlayer.pause();
		// Two separate edits, each committed synchronously; the name written is the one onResume
		// resolved, including the fallback.
		PreferenceManager.getDefaultSharedPreferences(this).edit().putString("nome", playerName).commit();
		PreferenceManager.getDefaultSharedPreferences(this).edit().putString("match", matchData).commit();
	}
	@Override
	protected void onResume() {
		super.onResume();
		MemoryUtil.collectGarbage();
		resumed = false;
		warningShown = Settings.isWarningShown(this);
		if (PreferenceManager.getDefaultSharedPreferences(this).contains("save"))
			hasSavedGame = true;
		else
			hasSavedGame = false;
		// This must run before the musicOn check below, because it sets musicOn from the "suoni"
		// and "musica" preferences.
		Settings.applyGameSettings(this);
		if (musicOn && AppStartup.musicPlayer != null)
			AppStartup.musicPlayer.resume();
		playerName = Settings.getPlayerName(this);
		playerPlace = Settings.getPlace(this);
		// The empty-string check goes first because "".equals(null) is false rather than throwing;
		// both a null and an empty name get the default label.
		if ("".equals(playerName) || playerName == null)
			playerName = getString(R.string.Giocatore);
		if ("".equals(playerPlace) || playerPlace == null)
			playerPlace = getString(R.string.Anonima);
	}
	@Override
	public void onStop() {
		super.onStop();
	}
}
