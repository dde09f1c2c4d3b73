/*
 * Turns a game's turn flag, deck and both hands into one comma-separated string of ordinals, and
 * reads such a string back into plain fields. serialize writes the turn digit first, then a rank
 * ordinal and a suit ordinal for each deck card, then the same for each non-null card of hand 0
 * and hand 1. parse reads fixed positions: 20 deck cards, then 10 cards for each hand.
 */
package com.zalbevio.tressette.main.cards;

import com.zalbevio.tressette.main.cards.model.Card;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class GameSnapshot implements Serializable {
	public boolean leadingFlag;
	public Card[] firstHand, secondHand;
	public List pile = null;
	
	public static String serialize(TressetteGame game) {
		String res = game.player1Turn ? "1" : "0";
        for (Card c : (List<Card>) game.deck) {
			res=res.concat(","+c.rank.ordinal()).concat(","+c.suit.ordinal());
			}
        Card[][] hands = game.getHands();
		// Empty hand slots are skipped, so the string only fits parse's fixed offsets when both
		// hands hold all ten cards.
		for (int i=0; i<2; i++)
			for (int j=0; j<hands[i].length; j++) {
				Card c = hands[i][j];
				if (c == null) continue;
				res=res.concat(","+c.rank.ordinal()).concat(","+c.suit.ordinal());
				}
        return res;
		}
	
	public static GameSnapshot parse(String spec) {
		GameSnapshot res = new GameSnapshot();
		String[] fields = spec.split(",");
		if (fields[0].equals("1")) res.leadingFlag = true; else res.leadingFlag = false;
		ArrayList deck = new ArrayList();
		int i;
		// Field 0 is the turn flag, so card k reads fields 2k+1 and 2k+2; for example i=4 reads
		// fields 5 and 6.
		for (i=0; i<40; i+=2) {
			int n = Integer.parseInt(fields[i+1]);
			int s = Integer.parseInt(fields[i+1+1]);
            deck.add(new Card(s, n));
			}
		res.firstHand = new Card[10];
		res.secondHand = new Card[10];
		for (i=0; i<20; i+=2) {
			// The first hand starts after the 40 deck fields, so its first card reads fields 41
			// and 42.
			int n = Integer.parseInt(fields[i+40+1]);
			int s = Integer.parseInt(fields[i+40+1+1]);
            res.firstHand[i / 2] = new Card(s, n);
			}
		for (i=0; i<20; i+=2) {
			// The second hand starts at field 61, after the deck and the first hand's 20 fields.
			int n = Integer.parseInt(fields[i+40+20+1]);
			int s = Integer.parseInt(fields[i+40+20+1+1]);
            res.secondHand[i / 2] = new Card(s, n);
			}
		res.pile = deck;
		return res;
		}
}
