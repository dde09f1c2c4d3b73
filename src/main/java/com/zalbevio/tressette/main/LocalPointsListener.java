/*
 * Starts an offline match from the points dialog: which picks the match code into matchData and
 * the target points from two parallel resource arrays, then any saved game is cleared and
 * startGame runs.
 */
package com.zalbevio.tressette.main;

import android.content.DialogInterface;

import com.zalbevio.tressettegratis.R;

final class LocalPointsListener implements DialogInterface.OnClickListener {

	final MenuActivity activity;

	LocalPointsListener(MenuActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

		String[] options = activity.getResources().getStringArray(R.array.PuntiPartitaCodici);
		activity.matchData = options[which];

		int[] values = activity.getResources().getIntArray(R.array.PuntiPartitaValori);
		int maxPoints = values[which];

		Settings.clearSavedGame(activity);

		MenuActivity.onlineGame=false;

		activity.startGame(activity.matchData, maxPoints);

	}
}
