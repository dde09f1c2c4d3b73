/*
 * Click handler that dismisses its dialog and ignores which button fired it.
 */
package com.zalbevio.tressette.main;

import android.content.DialogInterface;

final class DismissClickListener implements android.content.DialogInterface.OnClickListener {
	DismissClickListener() {}
	
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
