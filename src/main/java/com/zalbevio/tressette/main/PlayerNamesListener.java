/*
 * Saves the name and place typed into a dialog: empty fields fall back to resource strings, the
 * first letter of each is upper-cased, both go into MenuActivity's static fields and into default
 * shared preferences, then resetStateA is called.
 */
package com.zalbevio.tressette.main;

import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.zalbevio.tressettegratis.R;

final class PlayerNamesListener implements DialogInterface.OnClickListener {

	private final EditText nameField;
	private final EditText placeField;
	final MenuActivity activity;

	PlayerNamesListener(MenuActivity mainActivity, EditText name, EditText place) {
		activity = mainActivity;
		nameField = name;
		placeField = place;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		String mPlayerName = nameField.getText().toString();
		String mPlayerPlace = placeField.getText().toString();

		// Replacing empty input first keeps the substring(0, 1) calls below from failing on an
		// empty string.
		if ("".equals(mPlayerName)) mPlayerName = activity.getString(R.string.Giocatore);
		if ("".equals(mPlayerPlace)) mPlayerPlace = activity.getString(R.string.Anonima);
	        
		if ((mPlayerName != null) && (mPlayerPlace != null)) {
			// Only the first character changes case: "abc" becomes "Abc", and the rest is kept as
			// typed.
			MenuActivity.playerName = new StringBuilder().append(mPlayerName.substring(0, 1).toUpperCase()).append(mPlayerName.substring(1)).toString();
			MenuActivity.playerPlace = new StringBuilder().append(mPlayerPlace.substring(0, 1).toUpperCase()).append(mPlayerPlace.substring(1)).toString();
		} else {
			MenuActivity.playerName = mPlayerName;
			MenuActivity.playerPlace = mPlayerPlace;
		}
		// Both values are stored under the keys "nome" and "luogo" with synchronous commits before
		// resetStateA runs.
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("nome", MenuActivity.playerName).commit();
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("luogo", MenuActivity.playerPlace).commit();
		
	        MenuActivity.resetStateA();
	}
}
