/*
 * Holds the CPU and player hands plus running points for one search position, with static helpers
 * over Card arrays where a null slot is an empty place. chooseMove builds a position from the live
 * hands, runs AlphaBetaSearch on it, then compares the given CPU hand with the CPU hand of the
 * best node to find which slot was played. The constructor keeps the caller's arrays and derives
 * initialScore from the rank points of every card in both hands.
 */
package com.zalbevio.tressette.main.model;

import com.zalbevio.tressette.main.cards.Point;
import com.zalbevio.tressette.main.cards.model.Card;
import com.zalbevio.tressette.main.search.AlphaBetaSearch;

public final class TableState {
   public int maxDepth;
   public Counter suggestedMove;
   public int playerPoints = 0;
   public int cpuPoints = 0;
   public int initialScore = Integer.MAX_VALUE;
   public Card lastCard = null;
   public Card leadCard = null;

   /**
    * Linear scan with equals that skips null slots; returns the first matching index, or -1 when
    * cards is null or has no equal card.
    */
   public static int indexOf(Card card, Card[] cards) {
      if (cards != null) {
         for(int index = 0; index < cards.length; ++index) {
            if (cards[index] != null && cards[index].equals(card)) {
               return index;
            }
         }
      }

      return -1;
   }

   /**
    * Counts non-null cards whose suit ordinal equals suit; unlike indexOf, cards itself must not
    * be null.
    */
   public static int countSuit(Card[] cards, int suit) {
      int count = 0;

      for(int index = 0; index < cards.length; ++index) {
         if (cards[index] != null && cards[index].suitOrdinal() == suit) {
            ++count;
         }
      }

      return count;
   }

   /**
    * Picks the CPU card by comparing the hand with the best searched state. row is -1 when
    * no slot differs.
    */
   public static Point chooseMove(Card[] cpuHand, Card[] playerHand, Card lastPlayed) {
      Point choice = new Point();
      TableState state = new TableState(99, cpuHand, playerHand);
      state.lastCard = lastPlayed;
      AlphaBetaSearch search = new AlphaBetaSearch(state);
      System.out.println(state);
      // column takes the value computeBestMove returns; the best node's table is then read to find
      // the played slot.
      choice.column = search.computeBestMove();
      LevelInfo best = search.getCurrentNode();
      System.out.println(best.table);
      Card[] nextCpuCards = best.table.cpuCards;
      int playedIndex = -1;
      int index = 0;

      // the first slot that changed in the CPU hand is the card to play
      while(true) {
         if (index >= nextCpuCards.length) {
            break;
         }

         // Slots are compared by reference, not equals; hands {A,B,C} before and {A,null,C} after
         // give playedIndex 1, and identical hands leave it at -1.
         if (cpuHand[index] != nextCpuCards[index]) {
            playedIndex = index;
            break;
         }

         ++index;
      }

      choice.row = playedIndex;
      return choice;
   }

   public TableState(int maxDepth, Card[] cpuCards, Card[] playerCards) {
      this.playerCards = playerCards;
      this.cpuCards = cpuCards;
      this.maxDepth = maxDepth;
      // initialScore is computed once from the hands as given here; later changes to the arrays do
      // not update it.
      this.initialScore = sumPoints(cpuCards, playerCards);
   }

   /**
    * When the suits differ card counts as winning; with the same suit it wins only on a strictly
    * higher rank ordinal, so equal ranks lose.
    */
   public static boolean beats(Card card, Card other) {
      boolean wins = true;
      if (card.getSuit() == other.getSuit()) {
         if (card.getRank().ordinal() > other.getRank().ordinal()) {
            wins = true;
         } else {
            wins = false;
         }
      }

      return wins;
   }

   private static int sumPoints(Card[] cpuCards, Card[] playerCards) {
      // Starts at 3 and adds the rank points of each non-null card in both hands; empty hands give
      // 3.
      int total = 3;

      for(int index = 0; index < playerCards.length; ++index) {
         Card card = playerCards[index];
         if (card != null) {
            total += card.getRank().getPoints();
         }
      }

      for(int index = 0; index < cpuCards.length; ++index) {
         Card card = cpuCards[index];
         if (card != null) {
            total += card.getRank().getPoints();
         }
      }

      return total;
   }

   /**
    * Shallow copy: a new array holding the same Card references, so replacing a slot in one array
    * leaves the other unchanged.
    */
   public static Card[] copyCards(Card[] cards) {
      Card[] copy = new Card[cards.length];
      System.arraycopy(cards, 0, copy, 0, cards.length);
      return copy;
   }

   @Override
   public final String toString() {
      // Slots are concatenated directly, so an empty slot prints as null.
      String text = "CPU={";

      for(int index = 0; index < this.cpuCards.length; ++index) {
         text = text + this.cpuCards[index];
      }

      text = text + "};";
      String withPlayer = text + "G={";

      for(int index = 0; index < this.playerCards.length; ++index) {
         withPlayer = withPlayer + this.playerCards[index];
      }

      withPlayer = withPlayer + "};";
      return withPlayer + " puntiG=" + this.playerPoints + " puntiCPU=" + this.cpuPoints;
   }

   /**
    * Each defaults to three empty slots, but the constructor replaces both with the caller's
    * arrays without copying them.
    */
   public Card[] cpuCards = new Card[3];
   public Card[] playerCards = new Card[3];
}
