/*
 * Raw Comparator that PlayerHand passes to Arrays.sort; each comparison casts both objects to Card
 * and delegates to TressetteGame.compareCards.
 */
package com.zalbevio.tressette.main.cards;

import com.zalbevio.tressette.main.cards.model.Card;

import java.util.Comparator;

final class HandComparator implements Comparator {
    final PlayerHand hand;

    HandComparator(PlayerHand hand) {
        this.hand = hand;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        return TressetteGame.compareCards((Card) o1, (Card) o2);
    }
}
