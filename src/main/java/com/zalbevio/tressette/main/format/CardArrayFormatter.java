/*
 * Renders card arrays and boolean grids as Java-style array initializer text, such as prefix={new
 * Carta(1,3),null};. Each card is written as its suit ordinal then its rank ordinal. Grids nest
 * one brace group per row.
 */
package com.zalbevio.tressette.main.format;

import com.zalbevio.tressette.main.cards.model.Card;

public final class CardArrayFormatter {
	public static String formatCards(String prefix, Card[] cards) {
		if (cards==null) return "";
		String res = prefix+"={";
		for (int i=0; i<cards.length; i++) {
			res+= cards[i] == null ? "null," : "new Carta("+cards[i].suitOrdinal()+","+cards[i].getRank().ordinal()+"),";
			}
		// Drops the trailing comma; with an empty array it drops the opening brace instead, so
		// prefix x yields "x=};".
		res = res.substring(0,res.length()-1);
		res+="};";
		return res;
		}
	
	public static String formatFlagGrid(String prefix, boolean[][] grid) {
		String res = prefix+"={";
		// A null grid gives an empty string even though res was already built.
		if (grid==null) return "";
		for (int i=0; i<grid.length; i++) res+= formatFlagRow(grid[i])+",";
		res = res.substring(0,res.length()-1);
		res+="};";
		return res;
		}
	
	private static String formatFlagRow(boolean[] row) {
		// A null row becomes an empty entry between the grid's commas.
		if (row == null) return "";
		String res="{";
		for (int i=0; i<row.length; i++) res+=row[i]+",";
		// An empty row has no trailing comma to drop and yields "{}".
		res = res.length() == 1 ? res : res.substring(0,res.length()-1);
		res+="}";
		return res;
		}
	}
