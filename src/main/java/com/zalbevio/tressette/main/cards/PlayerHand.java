/*
 * Keeps one player's state: a ten-slot card array where null marks an empty slot, the cards won in
 * tricks, and card and accuse points. takeCardAt removes a card and leaves its slot null;
 * placeCard puts a card in the first null slot and records it as currentCard, which
 * checkAccuseOnPlay then checks against the hand. checkAccuseGrid instead scans a suit-by-rank
 * presence grid. Both checks add to accusePoints and fill per-slot flag arrays read through
 * getters.
 */
package com.zalbevio.tressette.main.cards;

import com.zalbevio.tressette.main.cards.model.Card;
import com.zalbevio.tressette.main.cards.model.Move;
import com.zalbevio.tressette.main.cards.model.Rank;
import com.zalbevio.tressette.main.support.CardImages;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class PlayerHand implements Serializable {
	/**
	 * Loops here hard-code ten slots, so the array needs at least ten entries.
	 */
	public Card[] cards;
	private List wonCards;
	/**
	 * Kept in thirds; getCardPoints and getTotalScore divide by 3.
	 */
	int cardPoints = 0;
	private int accusePoints = 0;
	private String name;
	Card currentCard;
	public int seatIndex;
	private int playerNumber;
	/**
	 * Flags parallel to the cards array; set to null when that accuse was not found.
	 */
	private boolean[] napoliMarks, bongiocoMarks;
	
	public PlayerHand(String name) {
        this.name = name;
        wonCards = new ArrayList();
		}
	
	/**
	 * Sorting moves cards between slots, so indices and marks taken before a sort then refer to
	 * old positions.
	 */
	private void sortCards() {
		Arrays.sort(cards, new HandComparator(this));
		}
	
	public final int indexOf(Card c) {
		for (int i=0; i<cards.length; i++) {
			if (cards[i] == null) continue;
			if (cards[i].equals(c)) return i;
			}
		return -1;
		}
	
	/**
	 * currentCard must not be null. When placeCard set it, the card sits in cards and counts
	 * toward both tallies.
	 */
	public final Move checkAccuseOnPlay() {
		Card c = currentCard;
        napoliMarks = new boolean[10]; bongiocoMarks = new boolean[10];
		int suit = c.suit.ordinal();
		int number = c.rank.ordinal();
		int sameRank = 0, sameSuit = 0;
		// Cards ranked below UNO never make an accuse and return null with the marks left as fresh
		// all-false arrays.
		if (number >= Rank.UNO.ordinal()) {
            for (int i = 0; i < 10; i++) {
				if (cards[i] == null) continue;
				if (number == cards[i].rank.ordinal()) {
					sameRank++;
                    bongiocoMarks[i] = true;
					}
				if (suit == cards[i].suit.ordinal() &&
					cards[i].rank.ordinal() >=Rank.UNO.ordinal()) {
					sameSuit++;
                    napoliMarks[i] = true;
					}
				}
			// Combined cases are tested first; for example four of the rank plus three of the suit
			// add 7.
			if (sameRank == 3 && sameSuit == 3) {
				accusePoints+=6;
				return Move.ACCUSO_NAPOLI_E_BONGIOCO;
				}
			if (sameRank == 4 && sameSuit == 3) {
				accusePoints+=7;
				return Move.ACCUSO_NAPOLI_E_BONGIOCO;
				}
			if (sameRank == 3) {
                accusePoints += 3;
                napoliMarks = null;
				return Move.ACCUSO_BONGIOCO;
				}
			if (sameRank == 4) {
				accusePoints+=4;
                napoliMarks = null;
				return Move.ACCUSO_BONGIOCO;
				}
			if (sameSuit == 3) {
				accusePoints+=3;
                bongiocoMarks = null;
				return Move.ACCUSO_NAPOLI;
				}
            // Other counts, such as two of the rank with four of the suit, add nothing and clear
            // both marks.
            bongiocoMarks = null; napoliMarks = null;
			return null;
			}
		return null;
		}
	
	/**
	 * grid is indexed [suit][rank] and must agree with cards: indexOf returns -1 for a missing
	 * card, and marking slot -1 throws. Unlike checkAccuseOnPlay, marks are never set to null
	 * here.
	 */
	public final Move checkAccuseGrid(boolean[][] grid) {
        Move res = null;
        napoliMarks = new boolean[10]; bongiocoMarks = new boolean[10];
        // Each suit holding ranks 7, 8 and 9 adds 3, so two such suits add 6.
        for (int i = 0; i < 4; i++) if (grid[i][9] && grid[i][8] && grid[i][7]) {
            accusePoints+=3;
            napoliMarks[indexOf(new Card(i, 9))] = true;
            napoliMarks[indexOf(new Card(i, 8))] = true;
            napoliMarks[indexOf(new Card(i, 7))] = true;
            res = Move.ACCUSO_NAPOLI;
            }
        // The else-if chain counts at most one group per rank: four suits add 4, otherwise any
        // three add 3. Running after the napoli loop, a bongioco makes the result ACCUSO_BONGIOCO
        // even when a napoli was found.
        for (int i=0; i<3; i++) {
            int rank = i + 7;
            if (grid[0][rank] && grid[1][rank] && grid[2][rank] && grid[3][rank]) { //quattro
                accusePoints+=4;
                bongiocoMarks[indexOf(new Card(0, rank))] = true;
                bongiocoMarks[indexOf(new Card(1, rank))] = true;
                bongiocoMarks[indexOf(new Card(2, rank))] = true;
                bongiocoMarks[indexOf(new Card(3, rank))] = true;
                res = Move.ACCUSO_BONGIOCO;
                }
            else if (grid[1][rank] && grid[2][rank] && grid[3][rank]) { //1 2 3
                accusePoints+=3;
                bongiocoMarks[indexOf(new Card(1, rank))] = true;
                bongiocoMarks[indexOf(new Card(2, rank))] = true;
                bongiocoMarks[indexOf(new Card(3, rank))] = true;
                res = Move.ACCUSO_BONGIOCO;
                }
            else if (grid[0][rank] && grid[2][rank] && grid[3][rank]) { //0 2 3
                accusePoints+=3;
                bongiocoMarks[indexOf(new Card(0, rank))] = true;
                bongiocoMarks[indexOf(new Card(2, rank))] = true;
                bongiocoMarks[indexOf(new Card(3, rank))] = true;
                res = Move.ACCUSO_BONGIOCO;
                }
            else if (grid[0][rank] && grid[1][rank] && grid[3][rank]) { //0 1 3
                accusePoints+=3;
                bongiocoMarks[indexOf(new Card(0, rank))] = true;
                bongiocoMarks[indexOf(new Card(1, rank))] = true;
                bongiocoMarks[indexOf(new Card(3, rank))] = true;
                res = Move.ACCUSO_BONGIOCO;
                }
            else if (grid[0][rank] && grid[1][rank] && grid[2][rank]) {
                accusePoints+=3;
                bongiocoMarks[indexOf(new Card(0, rank))] = true;
                bongiocoMarks[indexOf(new Card(1, rank))] = true;
                bongiocoMarks[indexOf(new Card(2, rank))] = true;
                res = Move.ACCUSO_BONGIOCO;
                }
            }
        return res;
		}

    /**
     * Returns null if the slot was already empty.
     */
    public final Card takeCardAt(int index) {
		Card res = cards[index];
		cards[index] = null;
		return res;
		}
	
	public final void takeCards(Card c1, Card c2) {
		wonCards.add(c1);
		wonCards.add(c2);
		// Checked before the points are added: an empty hand means this is the last trick, worth 3
		// thirds, one point.
		if (countCards()==0) cardPoints+=3; // last trick
		cardPoints+=c1.rank.getPoints();
		cardPoints+=c2.rank.getPoints();
		}
	
	/**
	 * If no slot is free the card is not stored but still becomes currentCard.
	 */
	public final void placeCard(Card c, boolean p) {
		currentCard = c;
		for (int i=0; i<10; i++)
			if (cards[i]==null)	{ cards[i] = c; break; }
		if (p && CardImages.animated) sortCards();
		}
			
	public final void setCards(Card[] cards, boolean p) {
		this.cards = cards;
		if (p && CardImages.animated) sortCards();
		}

    public final Card getCard(int index) {
		return cards[index];
		}
	
	/**
	 * Cards, name and accuse marks are left as they are.
	 */
	public final void reset() {
		wonCards = new ArrayList(); cardPoints = 0; accusePoints = 0;
		}
	
	public final void setPlayerNumber(int n) {
		playerNumber = n;
		}

    public final Card[] getCards() {
		return cards;
		}
	
	public final int indexOfCurrentCard() {
		return indexOf(currentCard);
		}
	
	/**
	 * Returns -1 when every slot is filled.
	 */
	public final int firstEmptySlot() {
		for (int i=0; i<cards.length; i++)
			if (cards[i]==null)	return i;
		return -1;
		}
	
	public final int getTotalScore() {
		// Integer division drops the remainder: 32 thirds with 2 accuse points gives 10 + 2 = 12.
		return cardPoints / 3 + accusePoints;
		}

    public final int getAccusePoints() {
        return accusePoints;
    }
	
	public final int getCardPoints() {
		return cardPoints / 3;
		}
	
	public final String getName() {
		return name;
		}
	
	public final int countCards() {
        int res = 0;
        for (int i = 0; i < 10; i++) {
			if (cards[i]!=null) res++;
			}
		return res;
		}
	
	public final void clearCurrentCard() {
		currentCard = null;
		}

    /**
     * May be null after an accuse check that found no napoli.
     */
    public final boolean[] getNapoliMarks() {
        return napoliMarks;
    }

    public final boolean[] getBongiocoMarks() {
        return bongiocoMarks;
    }

    public final int getPlayerNumber() {
        return playerNumber;
    }

    public final Card getCurrentCard() {
		return currentCard;
		}
	}
