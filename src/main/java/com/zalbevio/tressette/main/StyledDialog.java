/*
 * Dialog whose one-argument constructor applies R.style.Dialog; the other ignores its byte and
 * uses the default theme.
 */
package com.zalbevio.tressette.main;

import android.app.Dialog;
import android.content.Context;

import com.zalbevio.tressettegratis.R;

public final class StyledDialog extends Dialog {

	public StyledDialog(Context context, byte b) {
		super(context);
	}
	
	public StyledDialog(Context context) {
        super(context, R.style.Dialog);
	}
	
}
