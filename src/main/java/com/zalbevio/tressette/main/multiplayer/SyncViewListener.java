/*
 * Callback that loads the player's stored statistics into MenuActivity.gameData and then redraws
 * the given view. It reads the same seven comma-separated counters, in the same order, that
 * SyncResultListener writes, and a missing or short record is reset to zeros. It sets
 * gameData.loaded, which lets NetworkUtils.submitResult record results, in every case except a
 * conflicting record with fewer than seven fields.
 */
package com.zalbevio.tressette.main.multiplayer;

import android.view.View;

import com.zalbevio.tressette.main.MenuActivity;
import com.zalbevio.tressette.main.cards.MatchInfo;

final class SyncViewListener implements com.google.android.gms.common.api.l {
	private final com.google.android.gms.common.api.d client;
	private final View view;

	SyncViewListener(com.google.android.gms.common.api.d client, final View view) {
		this.client = client;
		this.view = view;
	}

	@Override
	public void a(com.google.android.gms.common.api.k result) {
		com.google.android.gms.a.k saved = (com.google.android.gms.a.k) result;
		// Handle conflicts
		com.google.android.gms.a.i conflictSnapshot = saved.c();
		com.google.android.gms.a.j snap = saved.b();

		if (snap != null) {
			byte[] mydata = snap.h();
			
			if (mydata==null) {
				// no record, erase anyway
				NetworkUtils.resetSavedGame(client);
				// Set even though nothing was read, so the counters in memory stand as the totals
				// and results can be submitted.
				MenuActivity.gameData.loaded = true;
				view.invalidate();
			} else {
				String s = new String(mydata);
				String[] toks = s.split(",");
				if (toks.length < 7) {
					NetworkUtils.resetSavedGame(client);
					// The counters in memory are not zeroed here; they are marked loaded as they
					// are.
					MenuActivity.gameData.loaded = true;
				} else {
					MenuActivity.gameData.lossCount = MatchInfo.parseValue(toks[0]);
					MenuActivity.gameData.gamesWon = MatchInfo.parseValue(toks[1]);
					MenuActivity.gameData.gamesLost = MatchInfo.parseValue(toks[2]);
					MenuActivity.gameData.gamesDrawn = MatchInfo.parseValue(toks[3]);
					MenuActivity.gameData.winPercentage = MenuActivity.gameData.summarize();
					MenuActivity.gameData.tournamentsPlayed = MatchInfo.parseValue(toks[4]);
					MenuActivity.gameData.tournamentsWon = MatchInfo.parseValue(toks[5]);
					MenuActivity.gameData.tournamentsLost = MatchInfo.parseValue(toks[6]);
					MenuActivity.gameData.loaded = true;
				}
				
				// Redraws after either parse outcome so the view shows the current counters.
				view.invalidate();
			}
			
		} else if (conflictSnapshot != null) {

			byte[] mydata = conflictSnapshot.g();
			String s = new String(mydata);
			String[] toks = s.split(",");
			if (toks.length >= 7) {
				MenuActivity.gameData.lossCount = MatchInfo.parseValue(toks[0]);
				MenuActivity.gameData.gamesWon = MatchInfo.parseValue(toks[1]);
				MenuActivity.gameData.gamesLost = MatchInfo.parseValue(toks[2]);
				MenuActivity.gameData.gamesDrawn = MatchInfo.parseValue(toks[3]);
				MenuActivity.gameData.winPercentage = MenuActivity.gameData.summarize();
				MenuActivity.gameData.tournamentsPlayed = MatchInfo.parseValue(toks[4]);
				MenuActivity.gameData.tournamentsWon = MatchInfo.parseValue(toks[5]);
				MenuActivity.gameData.tournamentsLost = MatchInfo.parseValue(toks[6]);
				MenuActivity.gameData.loaded = true;
			}
			// resolve the conflict with the conflicting snapshot's data
			com.google.android.gms.a.c.a(client, conflictSnapshot.e(), conflictSnapshot.f(), mydata);
			view.invalidate();
		}
	
	}

}
