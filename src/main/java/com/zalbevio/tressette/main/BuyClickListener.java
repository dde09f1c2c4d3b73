/*
 * Dialog button handler for the free build's gate. The button launches a view intent on a market
 * URI through the activity it holds. It never dismisses the dialog.
 */
package com.zalbevio.tressette.main;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the store page of the full version. Nothing is bought here.
 */
final class BuyClickListener implements DialogInterface.OnClickListener {
	final Activity activity;

	BuyClickListener(Activity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.zalbevio.tressette")));
	}
}
