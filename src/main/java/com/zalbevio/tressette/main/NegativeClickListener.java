/*
 * Adapts a view click on the dialog's negative button to the builder's DialogInterface listener,
 * passing the dialog and BUTTON_NEGATIVE. The listener is read from the builder at click time.
 */
package com.zalbevio.tressette.main;

import android.content.DialogInterface;
import android.view.View;

final class NegativeClickListener implements android.view.View.OnClickListener {
    final DialogBuilder builder;
    private final StyledDialog dialog;

	NegativeClickListener(final DialogBuilder builder,
			final StyledDialog dialog) {
        this.builder = builder;
		this.dialog = dialog;
	}
	
	public void onClick(View v) {
		builder.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
	}
}
