/*
 * Callback that merges one finished game's result into the player's stored statistics. It reads
 * the stored record and loads its seven counters into MenuActivity.gameData. It then adds the
 * deltas given at construction, bumps either the tournament count or lossCount, and serializes the
 * counters in the same order for writing. A missing or short record is replaced with zeros and
 * this result is not counted.
 */
package com.zalbevio.tressette.main.multiplayer;

import com.zalbevio.tressette.main.MenuActivity;
import com.zalbevio.tressette.main.cards.MatchInfo;

final class SyncResultListener implements com.google.android.gms.common.api.l {
	private final com.google.android.gms.common.api.d client;
	private final int wonDelta;
	private final int lostDelta;
	private final int drawnDelta;
	private final int tournamentWonDelta;
	private final int tournamentLostDelta;
	private final RoomSession session;
	
	SyncResultListener(com.google.android.gms.common.api.d client, final int wonDelta, final int lostDelta, final int drawnDelta, final int tournamentWonDelta, final int tournamentLostDelta, final RoomSession session) {
		this.client = client;
		this.wonDelta = wonDelta;
		this.lostDelta = lostDelta;
		this.drawnDelta = drawnDelta;
		this.tournamentWonDelta = tournamentWonDelta;
		this.tournamentLostDelta = tournamentLostDelta;
		this.session = session;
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
			} else {
				// split drops trailing empty strings, so a record like "1,2,,,,," yields fewer
				// than seven tokens and is reset; any tokens after the seventh are ignored.
				String s = new String(mydata);
				String[] toks = s.split(",");
				if (toks.length < 7) {
					NetworkUtils.resetSavedGame(client);
				} else {
					// Field order is lossCount, gamesWon, gamesLost, gamesDrawn, tournamentsPlayed,
					// tournamentsWon, tournamentsLost. The string built below must keep the same
					// order.
					MenuActivity.gameData.lossCount = MatchInfo.parseValue(toks[0]);
					MenuActivity.gameData.gamesWon = MatchInfo.parseValue(toks[1]);
					MenuActivity.gameData.gamesLost = MatchInfo.parseValue(toks[2]);
					MenuActivity.gameData.gamesDrawn = MatchInfo.parseValue(toks[3]);
					MenuActivity.gameData.tournamentsPlayed = MatchInfo.parseValue(toks[4]);
					MenuActivity.gameData.tournamentsWon = MatchInfo.parseValue(toks[5]);
					MenuActivity.gameData.tournamentsLost = MatchInfo.parseValue(toks[6]);
					MenuActivity.gameData.winPercentage = MenuActivity.gameData.summarize();
					MenuActivity.gameData.loaded = true;
				
					// Deltas are added after the stored values are loaded, so they add to the
					// saved totals and not to whatever was in memory. Example: stored
					// "3,10,4,1,2,1,1" with wonDelta 1 and no tournament deltas gives gamesWon 11
					// and lossCount 4, serialized as "4,11,4,1,2,1,1".
					MenuActivity.gameData.gamesWon += wonDelta;
					MenuActivity.gameData.gamesLost += lostDelta;
					MenuActivity.gameData.gamesDrawn += drawnDelta;
					MenuActivity.gameData.tournamentsWon += tournamentWonDelta;
					MenuActivity.gameData.tournamentsLost += tournamentLostDelta;
					
					// A result with a tournament win or loss counts as a tournament played; any other
					// result is counted in lossCount.
					if (tournamentWonDelta+tournamentLostDelta>0)
						MenuActivity.gameData.tournamentsPlayed++;
					else
						MenuActivity.gameData.lossCount++;
					
					// Recomputed so that winPercentage reflects the counts after the deltas.
					MenuActivity.gameData.winPercentage = MenuActivity.gameData.summarize();
					
					String newState = ""+MenuActivity.gameData.lossCount+","+MenuActivity.gameData.gamesWon+","+MenuActivity.gameData.gamesLost+","+MenuActivity.gameData.gamesDrawn+","+MenuActivity.gameData.tournamentsPlayed+","+MenuActivity.gameData.tournamentsWon+","+MenuActivity.gameData.tournamentsLost;
					
					// Written back only when onlineGame is set or the match has started. Otherwise the
					// updated values stay in memory.
					if (MenuActivity.onlineGame || session.matchStarted)
						com.google.android.gms.a.c.a(client, newState.getBytes());
				}
			}
			
		} else if (conflictSnapshot != null) {

			byte[] mydata = conflictSnapshot.g();
			String s = new String(mydata);
			String[] toks = s.split(",");
			// Only the stored values are loaded here and the deltas are left out; the conflicting
			// bytes are passed on unchanged whether or not they parsed.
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
		}
	
	}
}
