/*
 * Ten ranks with a face value and a point weight; ordinals, fixed by this order, index Card's
 * names and hash.
 */
package com.zalbevio.tressette.main.cards.model;

public enum Rank {
	QUATTRO(4, 0), CINQUE(5, 0), SEI(6, 0), SETTE(7, 0), OTTO(8, 1), NOVE(9, 1), DIECI(10, 1), UNO(1, 3), DUE(2, 1), TRE(3, 1);

	private final int value;
	private final int points;

	private Rank(final int value, final int points) {
		this.value = value;
		this.points = points;
	}

	public int getValue() {
		return value;
	}

	public int getPoints() {
		return points;
	}
}
