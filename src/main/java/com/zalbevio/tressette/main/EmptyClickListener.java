/*
 * Dialog click handler whose body is empty, for buttons that should trigger no action of their
 * own.
 */
package com.zalbevio.tressette.main;

import android.content.DialogInterface;

final class EmptyClickListener implements DialogInterface.OnClickListener {
	final MenuActivity activity;

	EmptyClickListener(MenuActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
