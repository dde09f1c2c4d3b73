/*
 * Dismisses the dialog on every key event, down and up alike, and consumes the key by returning
 * true.
 */
package com.zalbevio.tressette.main;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class DismissKeyListener implements DialogInterface.OnKeyListener {
    DismissKeyListener() {
    }

	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		dialog.dismiss();
		return true;
	}
}
