package com.zalbevio.tressette.main;

import com.google.android.gms.a.c;
import com.zalbevio.tressette.main.cards.MatchInfo;
import com.zalbevio.tressette.main.multiplayer.NetworkUtils;

/**
 * Loads saved statistics into MenuActivity.gameData and redraws the statistics view.
 */
final class StatisticsResultCallback implements com.google.android.gms.common.api.l {
   final StatisticheActivity3 activity;

   StatisticsResultCallback(StatisticheActivity3 activity) {
      this.activity = activity;
   }

   // Saved statistics are stored as comma-separated values; fewer than seven means the data is unusable.
   @Override
   public final void a(com.google.android.gms.common.api.k result) {
      com.google.android.gms.a.k stateResult = (com.google.android.gms.a.k) result;
      com.google.android.gms.a.i conflict = stateResult.c();
      com.google.android.gms.a.j loaded = stateResult.b();
      // If both loaded and conflict are null, nothing is updated, loaded is left unchanged
      // and the view is not redrawn.
      if (loaded == null) {
         if (conflict != null) {
            byte[] data = conflict.g();
            // Decodes with the platform default charset. Values after the seventh are ignored.
            String[] values = new String(data).split(",");
            // In this path, short data leaves the stats and loaded untouched. The conflict
            // bytes are still passed to c.a either way.
            if (values.length >= 7) {
               MenuActivity.gameData.lossCount = MatchInfo.parseValue(values[0]);
               MenuActivity.gameData.gamesWon = MatchInfo.parseValue(values[1]);
               MenuActivity.gameData.gamesLost = MatchInfo.parseValue(values[2]);
               MenuActivity.gameData.gamesDrawn = MatchInfo.parseValue(values[3]);
               // winPercentage is computed from the won, lost and drawn counts just read.
               MatchInfo info = MenuActivity.gameData;
               info.winPercentage = info.summarize();
               MenuActivity.gameData.tournamentsPlayed = MatchInfo.parseValue(values[4]);
               MenuActivity.gameData.tournamentsWon = MatchInfo.parseValue(values[5]);
               MenuActivity.gameData.tournamentsLost = MatchInfo.parseValue(values[6]);
               MenuActivity.gameData.loaded = true;
            }

            c.a(this.activity.getApiClient(), conflict.e(), conflict.f(), data);
            this.activity.statsView.invalidate();
         }
      } else {
         byte[] data = loaded.h();
         // Missing or short data still sets loaded, so the previous values are shown as
         // loaded.
         if (data == null) {
            NetworkUtils.resetSavedGame(this.activity.getApiClient());
            MenuActivity.gameData.loaded = true;
            this.activity.statsView.invalidate();
         } else {
            String[] values = new String(data).split(",");
            if (values.length < 7) {
               NetworkUtils.resetSavedGame(this.activity.getApiClient());
               MenuActivity.gameData.loaded = true;
            } else {
               MenuActivity.gameData.lossCount = MatchInfo.parseValue(values[0]);
               MenuActivity.gameData.gamesWon = MatchInfo.parseValue(values[1]);
               MenuActivity.gameData.gamesLost = MatchInfo.parseValue(values[2]);
               MenuActivity.gameData.gamesDrawn = MatchInfo.parseValue(values[3]);
               MatchInfo info = MenuActivity.gameData;
               info.winPercentage = info.summarize();
               MenuActivity.gameData.tournamentsPlayed = MatchInfo.parseValue(values[4]);
               MenuActivity.gameData.tournamentsWon = MatchInfo.parseValue(values[5]);
               MenuActivity.gameData.tournamentsLost = MatchInfo.parseValue(values[6]);
               MenuActivity.gameData.loaded = true;
            }

            this.activity.statsView.invalidate();
         }
      }
   }
}
