/*
 * Dialog button handler that dismisses the dialog and then finishes the activity given at
 * construction. It sets no result, so the caller gets the default.
 */
package com.zalbevio.tressette.main;

import android.app.Activity;
import android.content.DialogInterface;

public final class FinishActivityClickListener implements android.content.DialogInterface.OnClickListener {
	private final Activity activity;

	public FinishActivityClickListener(final Activity activity) {
		super();
		this.activity = activity;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
}
