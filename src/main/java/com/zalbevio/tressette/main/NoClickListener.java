/*
 * Negative button of the reconnect dialog: it dismisses the dialog first, then finishes the
 * activity passed in.
 */
package com.zalbevio.tressette.main;

import android.app.Activity;
import android.content.DialogInterface;

final class NoClickListener implements android.content.DialogInterface.OnClickListener {
	private final Activity activity;

	NoClickListener(final Activity activity) {
		this.activity = activity;
	}

	public void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
		activity.finish();
	}
}
