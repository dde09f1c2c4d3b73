/*
 * Dialog key handler that finishes the menu activity on every key event, any key or action, and
 * returns true to consume it.
 */
package com.zalbevio.tressette.main;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class FinishKeyListener implements DialogInterface.OnKeyListener {

	final MenuActivity activity;

	FinishKeyListener(MenuActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		activity.finish();
		return true;
	}
}
