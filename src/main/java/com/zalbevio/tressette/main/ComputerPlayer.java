/*
 * Chooses a card for the computer player as an index into a hand array whose empty slots are null,
 * returning -1 when no card fits. Each method is a separate static rule that reads the hand and,
 * in some cases, the per-suit flags and lists in TressetteGame (playedCards, pcCards, bseed,
 * bseedplus, nusciteseed). The class keeps no state, so its methods can be called in any order.
 * Ranks are compared by their enum ordinal throughout. chooseCard passes single-suit arrays to
 * TableState.chooseMove and maps the chosen card back to its position in the hand.
 */
package com.zalbevio.tressette.main;

import com.zalbevio.tressette.main.model.TableState;
import com.zalbevio.tressette.main.cards.Point;
import com.zalbevio.tressette.main.cards.TressetteGame;
import com.zalbevio.tressette.main.cards.model.Card;
import com.zalbevio.tressette.main.cards.model.Rank;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public final class ComputerPlayer {
    public ComputerPlayer() {
        super();
    }

    /**
     * Picks a suit in which we hold an ace and returns our highest card ranked below UNO in it.
     * Score is our non-strong cards in the suit minus 2, plus one each if its TRE or DUE is played or
     * in pcCards. Example: three such cards plus a known TRE gives 3 - 2 + 1 = 2.
     */
    public static int chooseLeadCard(TressetteGame game, Card[] hand) {
        int result = -1;
        int[] scores = new int[4];
        int bestSuit = -1;
        int i;
        // Each held ace scores its own suit, and that suit's other cards are counted again for it,
        // so only suits where we hold the ace can be chosen.
        for(i = 0; i < hand.length; ++i) {
            if(hand[i] != null && ComputerPlayer.isAce(hand[i])) {
                int suit = hand[i].suitOrdinal();
                int score = 0;
                for(int j = 0; j < hand.length; ++j) {
                    if(hand[j] != null && hand[j].getSuit().ordinal() == suit && !ComputerPlayer.isStrongCard(hand[j])) {
                        ++score;
                    }
                }

                score -= 2;
                // True when the suit's TRE is marked in playedCards or in pcCards; either source
                // adds the same single point.
                boolean known = game.playedCards[hand[i].suitOrdinal()][Rank.TRE.ordinal()] ? true : game.pcCards[hand[i].suitOrdinal()][Rank.TRE.ordinal()] ? true : false;
                if(known) {
                    ++score;
                }

                known = game.playedCards[hand[i].suitOrdinal()][Rank.DUE.ordinal()] ? true : game.pcCards[hand[i].suitOrdinal()][Rank.DUE.ordinal()] ? true : false;
                if(known) {
                    ++score;
                }

                // Suits scoring zero or less are never picked. A later suit replaces the best only
                // with a strictly higher score, so on a tie the earlier ace's suit is kept.
                if(score > 0) {
                    scores[hand[i].suitOrdinal()] = score;
                    if(bestSuit >= 0 && scores[hand[i].suitOrdinal()] <= scores[bestSuit]) {
                        continue;
                    }

                    bestSuit = hand[i].suitOrdinal();
                }
            }
        }

        if(bestSuit >= 0) {
            // Stays -1 if the chosen suit holds no card ranked below UNO.
            result = ComputerPlayer.indexOfHighestInSuit(hand, bestSuit);
        }

        return result;
    }

    /**
     * Returns the first card whose suit is exhausted, or whose bseedplus list is non-empty and
     * holds nothing ranked higher by ordinal.
     */
    public static int findSafeCard(TressetteGame game, Card[] hand, boolean stopAtStrongCard) {
        int result = -1;
        int i;
        for(i = 0; i < hand.length; ++i) {
            if(hand[i] == null) {
                continue;
            }

            // Stops the whole scan, so cards after the first strong card are never considered.
            if(stopAtStrongCard && ComputerPlayer.isStrongCard(hand[i])) {
                break;
            }

            // A set bseed flag for the suit returns this card at once, without looking at its
            // rank.
            if(game.bseed[hand[i].getSuit().ordinal()]) {
                result = i;
                return result;
            }

            Card card = hand[i];
            List<Card> held = game.bseedplus[hand[i].getSuit().ordinal()];
            // True when the list is non-empty and none of its cards outranks this one
            boolean isHighest = true;
            if(held == null) {
                isHighest = false;
            }
            else if(card == null) {
                isHighest = false;
            }
            else if(held.size() == 0) {
                isHighest = false;
            }
            else {
                Iterator<Card> iterator = held.iterator();
                while(iterator.hasNext()) {
                    // Only a strictly higher ordinal disqualifies the card; an equal rank in the
                    // list does not.
                    if(iterator.next().getRank().ordinal() > card.getRank().ordinal()) {
                        isHighest = false;
                        break;
                    }
                }
            }

            if(!isHighest) {
                continue;
            }

            result = i;
            return result;
        }

        return result;
    }

    /**
     * Returns the first card with the lowest rank ordinal across all suits. Later cards of equal
     * rank do not replace it, and an all-null hand gives -1.
     */
    public static int indexOfLowestCard(Card[] hand) {
        int result = -1;
        Card lowest = null;
        int i;
        for(i = 0; i < hand.length; ++i) {
            if(hand[i] != null) {
                if(lowest == null) {
                    lowest = hand[i];
                    result = i;
                }
                else if(hand[i].getRank().ordinal() < lowest.getRank().ordinal()) {
                    lowest = hand[i];
                    result = i;
                }
            }
        }

        return result;
    }

    /**
     * Applies the same rule as indexOfLowestCard to a single suit ordinal, returning -1 when the
     * suit is absent.
     */
    public static int indexOfLowestInSuit(Card[] hand, int suit) {
        int result = -1;
        Card lowest = null;
        int i;
        for(i = 0; i < hand.length; ++i) {
            if(hand[i] != null && hand[i].suitOrdinal() == suit) {
                if(lowest == null) {
                    lowest = hand[i];
                    result = i;
                }
                else if(hand[i].getRank().ordinal() < lowest.getRank().ordinal()) {
                    lowest = hand[i];
                    result = i;
                }
            }
        }

        return result;
    }

    /**
     * Returns the index of the UNO in the table card's suit, but only while the table card ranks
     * below UNO by ordinal. Otherwise, or when no such card is held, it returns -1; tableCard must
     * not be null.
     */
    public static int findFollowingCard(Card[] hand, Card tableCard) {
        int result = -1;
        int suit = tableCard.suitOrdinal();
        int i = 0;
        do {
            if(i < hand.length) {
                if(hand[i] == null || suit != hand[i].getSuit().ordinal() || !ComputerPlayer.isAce(hand[i]) || tableCard.rankOrdinal() >= Rank.UNO.ordinal()) {
                    ++i;
                    continue;
                }

                result = i;
            }

            break;
        }
        while(true);

        return result;
    }

    /**
     * A null tableCard means we are leading and may choose freely; otherwise we must follow its
     * suit if we can. Both arrays are read at indices 0 to 9, so each needs at least ten slots.
     */
    public static int chooseCard(Card[] hand, Card[] knownCards, Card tableCard) {
        // When leading, prefer the lowest card of a suit the known cards lack
        if(tableCard == null) {
            for(int suit = 0; suit < 4; ++suit) {
                if(!ComputerPlayer.hasCardOfSuit(knownCards, suit) && ComputerPlayer.indexOfLowestInSuit(hand, suit) >= 0) {
                    return ComputerPlayer.indexOfLowestInSuit(hand, suit);
                }
            }
        }

        // Row 0 holds our cards and row 1 the known cards, each split into four lists by suit
        // ordinal.
        ArrayList[][] bySuit = (ArrayList[][])Array.newInstance(ArrayList.class, new int[]{2, 4});
        for(int suit = 0; suit < 4; ++suit) {
            bySuit[0][suit] = new ArrayList();
            bySuit[1][suit] = new ArrayList();
            for(int i = 0; i < 10; ++i) {
                if(hand[i] != null && hand[i].suitOrdinal() == suit) {
                    bySuit[0][suit].add(hand[i]);
                }

                if(knownCards[i] != null && knownCards[i].suitOrdinal() == suit) {
                    bySuit[1][suit].add(knownCards[i]);
                }
            }
        }

        Card[][] ownBySuit = new Card[4][];
        Card[][] knownBySuit = new Card[4][];
        int result;
        if(tableCard != null) {
            int suit = tableCard.suitOrdinal();
            // With nothing in the led suit, we discard the lowest card of the whole hand.
            if(!ComputerPlayer.hasCardOfSuit(hand, suit)) {
                return ComputerPlayer.indexOfLowestCard(hand);
            }

            int ownCount = bySuit[0][suit].size();
            int knownCount = bySuit[1][suit].size();
            ownBySuit[suit] = new Card[ownCount];
            knownBySuit[suit] = new Card[knownCount];
            bySuit[0][suit].toArray(ownBySuit[suit]);
            bySuit[1][suit].toArray(knownBySuit[suit]);
            // move.row indexes the own-suit array passed first, and indexOf maps that card back to
            // its slot in hand.
            Point move = TableState.chooseMove(ownBySuit[suit], knownBySuit[suit], tableCard);
            result = TableState.indexOf(ownBySuit[suit][move.row], hand);
        }
        else {
            result = -1;
            // Starting this far below any real difference means the first eligible suit always
            // sets result.
            int bestDifference = -10000;
            for(int suit = 0; suit < 4; ++suit) {
                int ownCount = bySuit[0][suit].size();
                int knownCount = bySuit[1][suit].size();
                // Suits where either side holds nothing are skipped; if every suit is skipped, the
                // result stays -1.
                if(ownCount == 0 || knownCount == 0) {
                    continue;
                }

                ownBySuit[suit] = new Card[ownCount];
                knownBySuit[suit] = new Card[knownCount];
                bySuit[0][suit].toArray(ownBySuit[suit]);
                bySuit[1][suit].toArray(knownBySuit[suit]);
                Point ownMove = TableState.chooseMove(ownBySuit[suit], knownBySuit[suit], null);
                Point knownMove = TableState.chooseMove(knownBySuit[suit], ownBySuit[suit], null);
                int candidate = TableState.indexOf(ownBySuit[suit][ownMove.row], hand);
                // The test is the same as ownMove.column + knownMove.column > 0, and the first
                // suit that passes it is returned at once.
                if(ownMove.column > -knownMove.column) {
                    return candidate;
                }

                // Otherwise keep the suit where we hold the most cards over the known ones
                if(ownCount - knownCount > bestDifference) {
                    bestDifference = ownCount - knownCount;
                    result = candidate;
                }
            }
        }

        return result;
    }

    public static boolean isAce(Card card) {
        // True only for a non-null card of rank UNO.
        return card == null || card.getRank().ordinal() != Rank.UNO.ordinal() ? false : true;
    }

    /**
     * Returns the first card ranked below UNO whose suit's UNO is marked in playedCards, or -1 if
     * there is none.
     */
    public static int findRiskyLowCard(TressetteGame game, Card[] hand) {
        int result = -1;
        int i;
        for(i = 0; i < hand.length; ++i) {
            if(hand[i] != null) {
                boolean acePlayed = game.playedCards[hand[i].suitOrdinal()][Rank.UNO.ordinal()] ? true : false;
                if(acePlayed && hand[i].getRank().ordinal() < Rank.UNO.ordinal()) {
                    result = i;
                    return result;
                }
            }
        }

        return result;
    }

    /**
     * Starts at a random slot and scans forward to the first non-null card, restarting the scan
     * from slot 0 if it runs off the end. It returns -1 if all slots are null, and Random.nextInt
     * throws for a zero-length hand.
     */
    public static int pickRandomCard(Card[] hand) {
        Random random = new Random();
        int i = random.nextInt(hand.length);
        while(true) {
            if(i < hand.length) {
                if(hand[i] != null) {
                    break;
                }

                ++i;
                continue;
            }

            for(i = 0; i < hand.length; ++i) {
                if(hand[i] != null) {
                    return i;
                }
            }

            return -1;
        }

        return i;
    }

    /**
     * Finds the highest card of the suit among ranks below UNO by ordinal, keeping the first of
     * any equal ranks.
     */
    private static int indexOfHighestInSuit(Card[] hand, int suit) {
        int result = -1;
        Card highest = null;
        int i;
        for(i = 0; i < hand.length; ++i) {
            if(hand[i] != null && hand[i].suitOrdinal() == suit && hand[i].rankOrdinal() < Rank.UNO.ordinal()) {
                if(highest == null) {
                    highest = hand[i];
                    result = i;
                }
                else if(hand[i].getRank().ordinal() > highest.getRank().ordinal()) {
                    highest = hand[i];
                    result = i;
                }
            }
        }

        return result;
    }

    /**
     * Each later qualifying card replaces the earlier one, so the result is the last card in array
     * order that is of the same suit and outranks card, not necessarily the highest. Example: with
     * higher cards at slots 2 and 5, slot 5 is returned.
     */
    public static int indexOfHigherSameSuit(Card[] hand, Card card) {
        int result = -1;
        Card found = null;
        int i;
        for(i = 0; i < hand.length; ++i) {
            if(hand[i] == null || hand[i].getSuit().ordinal() != card.getSuit().ordinal() || hand[i].getRank().ordinal() <= card.getRank().ordinal()) {
                continue;
            }

            if(found == null) {
                found = hand[i];
                result = i;
            }
            else {
                if(hand[i].getSuit().ordinal() != card.getSuit().ordinal() || hand[i].getRank().ordinal() <= card.getRank().ordinal()) {
                    continue;
                }

                found = hand[i];
                result = i;
            }
        }

        return result;
    }

    /**
     * UNO, DUE and TRE count as strong. Null is not strong.
     */
    private static boolean isStrongCard(Card card) {
        boolean strong = true;
        if(card == null || card.getRank() != Rank.UNO && card.getRank() != Rank.DUE && card.getRank() != Rank.TRE) {
            strong = false;
        }
        return strong;
    }

    /**
     * Picks the first suit where pcCards marks more cards than are unplayed. Example: 6 played
     * leaves 4, so 5 marked qualifies. Then returns our highest card below UNO in that suit.
     */
    public static int findSuitToDiscard(TressetteGame game, Card[] hand) {
        int result = -1;
        int i;
        search:
        for(i = 0; i < hand.length; ++i) {
            if(hand[i] != null) {
                int suit = hand[i].suitOrdinal();
                // Ten cards per suit minus the suit's nusciteseed count.
                int remaining = 10 - game.nusciteseed[suit];
                boolean[] cpuSuitCards = game.pcCards[suit];
                int cpuCount = 0;
                int j;
                for(j = 0; j < cpuSuitCards.length; ++j) {
                    if(cpuSuitCards[j]) {
                        ++cpuCount;
                    }
                }

                // The first card whose suit qualifies ends the search; other cards of the same
                // suit would repeat the same count.
                if(cpuCount > remaining) {
                    break search;
                }
            }
        }

        // i is below hand.length only when the labeled break fired, so hand[i] belongs to the
        // qualifying suit.
        if(i < hand.length) {
            result = ComputerPlayer.indexOfHighestInSuit(hand, hand[i].suitOrdinal());
        }

        return result;
    }

    /**
     * Picks the suit that first reaches the highest count while cards ranked below OTTO are seen,
     * and returns its lowest card below OTTO. Example: low A, low B, low B, high A makes A longest
     * at count 1, then B at count 2; the final high A is not checked, so the lowest B is returned.
     */
    public static int indexOfLowestOfLongestSuit(Card[] hand) {
        int result = -1;
        int[] lowestInSuit = new int[]{-1, -1, -1, -1};
        int[] suitCounts = new int[4];
        int longestSuit = -1;
        int longestCount = -1;
        int i;
        for(i = 0; i < hand.length; ++i) {
            if(hand[i] != null) {
                int suit = hand[i].suitOrdinal();
                ++suitCounts[suit];
                // Only cards below OTTO can set the lowest card or the longest suit. suitCounts
                // still counts every card, so a suit's count includes higher cards seen earlier.
                if(hand[i].getRank().ordinal() < Rank.OTTO.ordinal()) {
                    if(lowestInSuit[suit] < 0 || hand[lowestInSuit[suit]].getRank().ordinal() > hand[i].getRank().ordinal()) {
                        lowestInSuit[suit] = i;
                    }

                    // The strict > keeps the earlier suit on a tie.
                    if(longestCount < 0 || suitCounts[suit] > longestCount) {
                        longestCount = suitCounts[suit];
                        longestSuit = suit;
                    }
                }
            }
        }

        if(longestSuit >= 0) {
            result = lowestInSuit[longestSuit];
        }

        return result;
    }

    private static boolean hasCardOfSuit(Card[] cards, int suit) {
        boolean found = false;
        int i;
        for(i = 0; i < cards.length; ++i) {
            if(cards[i] != null && cards[i].suitOrdinal() == suit) {
                found = true;
                break;
            }
        }

        return found;
    }
}
