/*
 * Plain serializable holder of one player's identity and counters. It adds a lenient number parser
 * for stored values and a win percentage derived from the won, lost and drawn counts.
 */
package com.zalbevio.tressette.main.cards;

import java.io.Serializable;

/**
 * A player's card: who the player is and the online record. MenuActivity.gameData holds the
 * local player's, loaded from the cloud as seven comma-separated values in this order: lossCount,
 * gamesWon, gamesLost, gamesDrawn, tournamentsPlayed, tournamentsWon, tournamentsLost. The
 * opponent's comes in the room's 'M' message.
 */
public final class MatchInfo implements Serializable {
	public String id;
	public String name;
	public String region;
	/** Games played as told by the opponent's card; the record itself counts them from the results. */
	public int gamesPlayed;
	public int gamesWon;
	public int gamesLost;
	public int gamesDrawn;
	public int winPercentage;
	public int lossCount;
	public int tournamentsPlayed;
	public int tournamentsWon;
	public int tournamentsLost;
	/** Set once the online record has been read. */
	public boolean loaded;
	public boolean started;

	/** A number of the record; what is not a number counts as 0. */
	public static int parseValue(String value) {
		try {
			// Trimming first accepts values with spaces around them, such as " 12". A null value
			// throws from trim, which this catch does not cover.
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public int getGamesPlayed() {
		return gamesWon + gamesLost + gamesDrawn;
	}

	/** The share of games won, in percent. */
	public int summarize() {
		int played = getGamesPlayed();
		// Integer division rounds down: 2 won of 3 played gives 200 / 3 = 66. With no games played
		// the result is 0 instead of a division by zero.
		return played == 0 ? 0 : gamesWon * 100 / played;
	}

	/**
	 * Only the record counters are cleared; id, name, region, gamesPlayed and the loaded and
	 * started flags keep their values.
	 */
	public void reset() {
		lossCount = 0;
		gamesWon = 0;
		gamesLost = 0;
		gamesDrawn = 0;
		tournamentsPlayed = 0;
		tournamentsWon = 0;
		tournamentsLost = 0;
		winPercentage = 0;
	}
}
