/*
 * Playing card holding a suit and a rank, built from enum values or from ordinal positions;
 * equality and hashing use both, and the text form looks up names by ordinal.
 */
package com.zalbevio.tressette.main.cards.model;

import java.io.Serializable;
import java.util.EnumSet;

public final class Card implements Serializable {
	public Suit suit;
	public Rank rank;
	public String[] rankNames = new String[]{"QUATTRO","CINQUE","SEI","SETTE","OTTO","NOVE","DIECI","ASSO","DUE","TRE"},suitNames = new String[]{"DENARE","SPADE","COPPE","BASTONI"} ;

	public Card(int s, int r) {
		// Ordinals follow enum declaration order, so s ranges 0 to 3 and r 0 to 9; new Card(1, 9)
		// gives TRE of SPADE.
		suit = EnumSet.allOf(Suit.class).toArray(new Suit[0])[s];
		rank = EnumSet.allOf(Rank.class).toArray(new Rank[0])[r];
	}

	public Card(Suit s, Rank r) {
		this.suit = s;
		this.rank = r;
	}

	public Suit getSuit() {
		return suit;
	}

	public Rank getRank() {
		return rank;
	}

	public int suitOrdinal() {
		return suit.ordinal();
	}

	public int rankOrdinal() {
		return rank.ordinal();
	}

	@Override
	public boolean equals(final Object other) {
		return other == null ? false : ((Card) other).rank.equals(this.rank) && ((Card) other).suit.equals(this.suit);
	}

	@Override
	public int hashCode() {
		// Distinct for all 40 cards because rank ordinals stay below 10: SPADE (1) with TRE (9)
		// hashes to 19.
		return suit.ordinal() * 10 + rank.ordinal();
	}

	@Override
	public String toString() {
		return ("(" + rankNames[rank.ordinal()] + "," + suitNames[suit.ordinal()] + ")");
	}

}
