/*
 * Confirm handler for the statistics reset dialog. Online, it resets the saved game through the
 * API client and clears the local saved game. Offline, it removes the two stored stat strings.
 * Either way, gameData is reset, the view is redrawn and the dialog is dismissed.
 */
package com.zalbevio.tressette.main;

import android.content.DialogInterface;
import android.preference.PreferenceManager;

import com.zalbevio.tressette.main.multiplayer.NetworkUtils;

final class ResetConfirmListener implements DialogInterface.OnClickListener {
   final ResetTouchListener touchListener;

   ResetConfirmListener(ResetTouchListener listener) {
      this.touchListener = listener;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      if(this.touchListener.view.activity.online) {
         NetworkUtils.resetSavedGame(this.touchListener.view.activity.getApiClient());
         Settings.clearSavedGame(this.touchListener.view.activity);
      } else {
         StatisticheActivity3 activity = this.touchListener.view.activity;
         // With the keys gone, the next draw of StatisticsView reads both strings again from
         // preferences.
         PreferenceManager.getDefaultSharedPreferences(activity).edit().remove("StatTotalePartite").commit();
         PreferenceManager.getDefaultSharedPreferences(activity).edit().remove("StatTotaleTornei").commit();
         this.touchListener.view.invalidate();
      }

      MenuActivity.gameData.reset();
      this.touchListener.view.invalidate();
      dialog.dismiss();
   }
}
