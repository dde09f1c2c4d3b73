package com.zalbevio.tressette.main;

import android.content.DialogInterface;

import com.zalbevio.tressettegratis.R;

final class OnlinePointsListener implements DialogInterface.OnClickListener {

	final MenuActivity activity;

	OnlinePointsListener(MenuActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

		String[] options = activity.getResources().getStringArray(R.array.PuntiPartitaOnlineCodici);
		activity.matchData = options[which];

		Settings.clearSavedGame(activity);

		// Online matches set onlineGame and always use a 21-point target; which only picks the code.
		MenuActivity.onlineGame=true;
		activity.startGame(activity.matchData, 21);

	}
}
