/*
 * Finishes the given activity on click. It neither dismisses the dialog itself nor sets a result.
 */
package com.zalbevio.tressette.main;

import android.app.Activity;
import android.content.DialogInterface;

public final class FinishOnlyClickListener implements android.content.DialogInterface.OnClickListener {
	private final Activity activity;

	public FinishOnlyClickListener(final Activity activity) {
		super();
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
