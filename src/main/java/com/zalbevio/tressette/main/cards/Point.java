/*
 * Mutable pair of public integer fields, a row and a column.
 */
package com.zalbevio.tressette.main.cards;

public final class Point {
	public int row, column;
	}
