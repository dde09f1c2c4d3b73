/*
 * Keeps the game's settings in the default SharedPreferences and shows them in a
 * PreferenceActivity built from R.xml.settings. The static getters and setters wrap individual
 * keys, and each supplies its own default. applyGameSettings copies the stored speed, sound,
 * computer-level, accuso and display options into TurnTask's delay fields and MenuActivity's
 * static fields; MenuActivity calls it on every resume. applyTableBackground sets
 * CardImages.background from the stored table colour, in onCreate of MenuActivity and again when
 * this screen pauses, so a new colour applies right away.
 */
package com.zalbevio.tressette.main;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import com.zalbevio.tressette.main.support.CardImages;
import com.zalbevio.tressette.main.turn.TurnTask;
import com.zalbevio.tressettegratis.R;

public class Settings extends PreferenceActivity {
	public static void clearSavedGame(Activity activity) {
		// The key is removed only if it is present, so an absent key causes no write.
		if (PreferenceManager.getDefaultSharedPreferences(activity).contains("save"))
			PreferenceManager.getDefaultSharedPreferences(activity).edit().remove("save").commit();
	}
	public static void setAutoLogin(Context context, boolean autoLogin) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("key_autologin", autoLogin).commit();
	}
	public static boolean showBack(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("key_mostra_dorso", true);
	}
	public static String getPlayerName(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString("nome", "");
	}
	public static boolean showFaceUp(Context context) {
		// The default here is false, which replaces MenuActivity.showFaceUp's initial true once
		// applyGameSettings has run.
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("key_carte_scoperte", false);
	}
	public static void applyTableBackground(Context context) {
		final String color = getTableColor(context);
		// Only "Rosso" and "Blu" are matched; the default "Verde" and any other value give the
		// green background.
		if ("Rosso".equals(color))
			CardImages.background = context.getResources().getDrawable(R.drawable.bg_red);
		else if ("Blu".equals(color))
			CardImages.background = context.getResources().getDrawable(R.drawable.bg_blue);
		else
			CardImages.background = context.getResources().getDrawable(R.drawable.bg_green);
	}
	public static void applyGameSettings(Context context) {
		final String vel = PreferenceManager.getDefaultSharedPreferences(context).getString(
				"key_vel", "Normale");
		// Delays for the chosen game speed.
		if (vel.equals("Veloce")) {
			TurnTask.delayBeforeRound = 800;
			TurnTask.delayPlayCard = 400;
			TurnTask.delayMostraPesca = 400;
			TurnTask.delayAfterPlay = 700;
			TurnTask.delayAfterTrick = 1000;
			TurnTask.delayShort = 200;
			TurnTask.delayAfterDraw = 500;
			TurnTask.delayAfterWin = 400;
		}
		else if (vel.equals("Lenta")) {
			TurnTask.delayBeforeRound = 1600;
			TurnTask.delayPlayCard = 1000;
			TurnTask.delayMostraPesca = 1000;
			TurnTask.delayAfterPlay = 1500;
			TurnTask.delayAfterTrick = 1500;
			TurnTask.delayShort = 800;
			TurnTask.delayAfterDraw = 1000;
			TurnTask.delayAfterWin = 800;
		}
		else {
			TurnTask.delayBeforeRound = 1100;
			TurnTask.delayPlayCard = 700;
			TurnTask.delayMostraPesca = 700;
			TurnTask.delayAfterPlay = 1100;
			TurnTask.delayAfterTrick = 1100;
			TurnTask.delayShort = 600;
			TurnTask.delayAfterDraw = 700;
			TurnTask.delayAfterWin = 600;
		}
		// The assignment inside the condition sets soundsOn and tests it at once. musicOn follows
		// "musica" (default true) only while "suoni" is on, and is forced false otherwise.
		if (MenuActivity.soundsOn = soundsEnabled(context))
			MenuActivity.musicOn = !soundsEnabled(context) ? false : PreferenceManager.getDefaultSharedPreferences(
					context).getBoolean("musica", true);
		else
			MenuActivity.musicOn = false;
		MenuActivity.computerLevel = PreferenceManager.getDefaultSharedPreferences(context).getString(
				"key_livello_computer", "Principiante");
		// An unrecognised level string gets the label "N/A".
		if ("Esperto".equals(MenuActivity.computerLevel))
			MenuActivity.computerLevelLabel = context.getString(R.string.level_esp);
		else if ("Intermedio".equals(MenuActivity.computerLevel))
			MenuActivity.computerLevelLabel = context.getString(R.string.level_int);
		else if ("Principiante".equals(MenuActivity.computerLevel))
			MenuActivity.computerLevelLabel = context.getString(R.string.level_pri);
		else
			MenuActivity.computerLevelLabel = "N/A";
		// Esperto gives 3 and Intermedio gives 2; Principiante and any unknown string give 1.
		if ("Esperto".equals(MenuActivity.computerLevel))
			MenuActivity.computerDifficulty = 3;
		else if ("Intermedio".equals(MenuActivity.computerLevel))
			MenuActivity.computerDifficulty = 2;
		else
			MenuActivity.computerDifficulty = 1;
		MenuActivity.accusoSetting = PreferenceManager.getDefaultSharedPreferences(context).getString("key_accuso", "0");
		// parseInt throws NumberFormatException if the stored string is not an integer; the
		// default "0" gives 0.
		MenuActivity.accusoValue = Integer.parseInt(MenuActivity.accusoSetting);
		MenuActivity.showBack = Settings.showBack(context);
		MenuActivity.showFaceUp = Settings.showFaceUp(context);
		MenuActivity.showScore = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("key_mostra_punteggio", true);
	}
	public static boolean isWarningShown(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("Warning", false);
	}
	public static void setWarningShown(Context context) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("Warning", true)
				.commit();
	}
	public static String getPlace(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString("luogo", "");
	}
	public static boolean isAutoLogin(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("key_autologin",
				false);
	}
	private static boolean soundsEnabled(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("suoni", true);
	}
	private static String getTableColor(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(
				"key_colore_tavolo_gioco", "Verde");
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
		// When CardImages.enabled is set, the computer level preference is shown but cannot be
		// changed.
		Preference aLivelloPreference = (Preference) findPreference("key_livello_computer");
		if (CardImages.enabled)
				aLivelloPreference.setEnabled(false);
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Reapplied on leaving the screen, so a colour picked here is in CardImages.background
		// before the previous screen draws again.
		applyTableBackground(this);
	}
}
