/*
 * Dialog button handler that only dismisses the dialog it was clicked in, whichever button was
 * pressed.
 */
package com.zalbevio.tressette.main;

import android.content.DialogInterface;

final class DismissButtonListener implements android.content.DialogInterface.OnClickListener {
	DismissButtonListener() {
	}
	
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
