/*
 * Sets RESULT_OK, then dismisses the dialog and finishes the activity. The result is set before
 * finish() so that it reaches the calling activity.
 */
package com.zalbevio.tressette.main;

import android.app.Activity;
import android.content.DialogInterface;

final class FinishClickListener2 implements android.content.DialogInterface.OnClickListener {
	private final Activity activity;

	FinishClickListener2(final Activity activity) {
		this.activity = activity;
	}
	
	public void onClick(final DialogInterface dialog, final int which) {
		activity.setResult(Activity.RESULT_OK);
		dialog.dismiss();
		activity.finish();
	}
}
