/*
 * Adapts a view click on the dialog's positive button to the builder's DialogInterface listener,
 * passing the dialog and BUTTON_POSITIVE. The listener is looked up when clicked.
 */
package com.zalbevio.tressette.main;

import android.content.DialogInterface;
import android.view.View;

final class PositiveClickListener implements android.view.View.OnClickListener {
    final DialogBuilder builder;
    private final StyledDialog dialog;

	PositiveClickListener(final DialogBuilder builder,
			final StyledDialog dialog) {
        this.builder = builder;
		this.dialog = dialog;
	}

	public void onClick(final View v) {
		builder.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
	}
}
