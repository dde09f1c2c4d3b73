package com.zalbevio.tressette.main;

import android.content.DialogInterface;

import com.zalbevio.tressettegratis.R;

final class OpponentChoiceListener implements DialogInterface.OnClickListener {

	final MenuActivity activity;

	OpponentChoiceListener(MenuActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

		String[] options = activity.getResources().getStringArray(R.array.SceltaAvversarioCodici);
		activity.matchData = options[which];

		// Codici and Valori are parallel arrays indexed by which. Only the exact value "CPU"
		// clears onlineGame; anything else sets it.
		String[] values = activity.getResources().getStringArray(R.array.SceltaAvversarioValori);
		String externalChoice = values[which];

		if(externalChoice.equals("CPU")) {
			MenuActivity.onlineGame=false;
		} else {
			MenuActivity.onlineGame=true;
		}

		// onlineGame picks the next dialog: 8 when clear, 11 when set.
		if(!MenuActivity.onlineGame) {
			activity.showDialog(8);
		} else {
			activity.showDialog(11);
		}

	}
}
