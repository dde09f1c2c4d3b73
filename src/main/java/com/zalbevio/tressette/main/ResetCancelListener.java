/*
 * Cancel handler for the statistics reset dialog: a click only dismisses the dialog and leaves
 * stored statistics untouched.
 */
package com.zalbevio.tressette.main;

import android.content.DialogInterface;

final class ResetCancelListener implements DialogInterface.OnClickListener {
   final ResetTouchListener touchListener;

   ResetCancelListener(ResetTouchListener listener) {
      this.touchListener = listener;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
   }
}
