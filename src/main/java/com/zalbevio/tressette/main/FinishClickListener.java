/*
 * Dialog click handler that finishes the menu activity it was built with, whichever button was
 * pressed.
 */
package com.zalbevio.tressette.main;

import android.content.DialogInterface;

final class FinishClickListener implements DialogInterface.OnClickListener {

	final MenuActivity activity;

	FinishClickListener(MenuActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
