/*
 * Dialog button listener that dismisses the dialog whichever button was pressed.
 */
package com.zalbevio.tressette.main;

import android.content.DialogInterface;

final class DismissClickListener2 implements DialogInterface.OnClickListener {
    DismissClickListener2() {
        super();
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
