/*
 * Unit tests for the rules engine, run under Robolectric. Each test builds hands or a dealt game
 * directly and sets the card on the table by hand. It then checks legality, trick winners, scores
 * in thirds, accusations or the computer's choice.
 */
package com.zalbevio.tressette.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalbevio.tressette.main.cards.PlayerHand;
import com.zalbevio.tressette.main.cards.TressetteGame;
import com.zalbevio.tressette.main.cards.model.Card;
import com.zalbevio.tressette.main.cards.model.Move;
import com.zalbevio.tressette.main.cards.model.Rank;
import com.zalbevio.tressette.main.cards.model.Suit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules the table rests on: following suit, who takes a trick, points in thirds,
 * accusations, and the computer's endgame search.
 */
@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {
	private static Card card(Suit suit, Rank rank) {
		return new Card(suit, rank);
	}

	private static Card[] hand(Card... cards) {
		// Hands are ten-slot arrays with null in the empty slots; more than ten cards would
		// overflow the copy.
		Card[] slots = new Card[10];
		System.arraycopy(cards, 0, slots, 0, cards.length);
		return slots;
	}

	private static TressetteGame dealt() {
		TressetteGame game = new TressetteGame(new PlayerHand("Mario"), new PlayerHand("CPU"), 0, 11);
		// restart deals the cards, so tests that need fixed hands overwrite them afterwards.
		game.restart();
		return game;
	}

	@Test
	public void aCardOfAnotherSuitIsLegalOnlyWithoutTheLeadSuit() {
		TressetteGame game = dealt();
		// The boards are reset and then filled to match the hand set below, so the legality check
		// sees the same two cards.
		game.initBoards();
		game.getPlayerG1().setCards(hand(card(Suit.COPPE, Rank.QUATTRO), card(Suit.SPADE, Rank.TRE)), false);
		game.addPlayerCard(card(Suit.COPPE, Rank.QUATTRO));
		game.addPlayerCard(card(Suit.SPADE, Rank.TRE));
		assertTrue(game.isIndexLegal(1)); // leading
		// cardG2 is the card the opponent led. Against a coppe lead the spade trey is refused,
		// because the player still holds a coppe.
		game.cardG2 = card(Suit.COPPE, Rank.DUE);
		assertTrue(game.isIndexLegal(0));
		assertFalse(game.isIndexLegal(1));
		// Against a bastoni lead the player holds none of that suit, so either card may be played.
		game.cardG2 = card(Suit.BASTONI, Rank.DUE);
		assertTrue(game.isIndexLegal(0));
		assertTrue(game.isIndexLegal(1));
	}

	@Test
	public void trickGoesToTheHigherCardOfTheLeadSuitOrElseToTheLeader() {
		TressetteGame game = dealt();
		game.player1Win = true; // G1 led
		// wins takes G1's card, then G2's, and tells whether G1 takes the trick. The trey outranks
		// the ace in tressette.
		assertTrue(game.wins(card(Suit.COPPE, Rank.TRE), card(Suit.COPPE, Rank.UNO)));
		assertFalse(game.wins(card(Suit.COPPE, Rank.DIECI), card(Suit.COPPE, Rank.DUE)));
		// The spade trey does not follow the coppe lead, so the leader takes the trick despite the
		// stronger rank.
		assertTrue(game.wins(card(Suit.COPPE, Rank.QUATTRO), card(Suit.SPADE, Rank.TRE)));
		game.player1Win = false; // G2 led
		// With G2 leading spade, the coppe trey is off suit and loses.
		assertFalse(game.wins(card(Suit.COPPE, Rank.TRE), card(Suit.SPADE, Rank.QUATTRO)));
	}

	@Test
	public void pointsAreCountedInThirdsWithOneMoreForTheLastTrick() {
		PlayerHand player = new PlayerHand("Mario");
		player.setCards(hand(card(Suit.DENARI, Rank.QUATTRO)), false);
		// The ace is worth three thirds and the two one third, so four thirds count as 1 point.
		player.takeCards(card(Suit.COPPE, Rank.UNO), card(Suit.COPPE, Rank.DUE)); // 3 + 1 thirds
		assertEquals(1, player.getTotalScore());
		// Five thirds still round down to 1 point.
		player.takeCards(card(Suit.SPADE, Rank.DIECI), card(Suit.SPADE, Rank.CINQUE)); // 1 third
		assertEquals(1, player.getTotalScore());
		// Emptying the hand makes the next trick the last one, which adds its bonus point. Six
		// thirds give 2 points, plus 1 for the last trick makes 3.
		player.takeCardAt(0);
		player.takeCards(card(Suit.SPADE, Rank.TRE), card(Suit.SPADE, Rank.SEI)); // 1 third + the last trick
		assertEquals(3, player.getTotalScore());
		player.reset();
		assertEquals(0, player.getTotalScore());
	}

	@Test
	public void accusationsOfTheOpeningHandAndOfADrawnCard() {
		PlayerHand player = new PlayerHand("Mario");
		player.setCards(hand(card(Suit.DENARI, Rank.UNO), card(Suit.DENARI, Rank.DUE), card(Suit.DENARI, Rank.TRE),
				card(Suit.SPADE, Rank.TRE), card(Suit.COPPE, Rank.TRE), card(Suit.BASTONI, Rank.QUATTRO)), false);
		// The grid marks which suit and rank the hand holds, indexed by enum ordinals; this is
		// what checkAccuseGrid reads.
		boolean[][] grid = new boolean[4][10];
		for (Card card : player.getCards())
			if (card != null)
				grid[card.suit.ordinal()][card.rank.ordinal()] = true;
		assertEquals(Move.ACCUSO_BONGIOCO, player.checkAccuseGrid(grid));
		assertEquals(3 + 3, player.getTotalScore()); // napoli of denari, three treys
		assertTrue(player.getNapoliMarks()[0] && player.getNapoliMarks()[2] && !player.getNapoliMarks()[3]);
		assertTrue(player.getBongiocoMarks()[2] && player.getBongiocoMarks()[3] && player.getBongiocoMarks()[4]);

		PlayerHand drawer = new PlayerHand("CPU");
		drawer.setCards(hand(card(Suit.COPPE, Rank.UNO), card(Suit.COPPE, Rank.DUE)), false);
		// Drawing the trey completes a napoli with the ace and two already in hand, so the
		// accusation is found on play rather than from the opening grid.
		drawer.placeCard(card(Suit.COPPE, Rank.TRE), false);
		assertEquals(Move.ACCUSO_NAPOLI, drawer.checkAccuseOnPlay());
		assertEquals(3, drawer.getTotalScore());
	}

	@Test
	public void endgameSearchTakesTheTrickWithTheTreyAndGivesUpTheLowestWithoutTheSuit() {
		Card[] cpu = hand(card(Suit.COPPE, Rank.QUATTRO), card(Suit.COPPE, Rank.TRE), card(Suit.SPADE, Rank.UNO));
		Card[] player = hand(card(Suit.SPADE, Rank.CINQUE), card(Suit.SPADE, Rank.DIECI));
		// chooseCard returns an index into the computer's hand: the coppe trey at 1 beats the led
		// two.
		assertEquals(1, ComputerPlayer.chooseCard(cpu, player, card(Suit.COPPE, Rank.DUE)));
		Card[] noCoppe = hand(card(Suit.SPADE, Rank.UNO), card(Suit.BASTONI, Rank.QUATTRO), card(Suit.SPADE, Rank.TRE));
		// Without coppe the computer discards the bastoni four at index 1, which carries no
		// points, instead of the spade ace or trey.
		assertEquals(1, ComputerPlayer.chooseCard(noCoppe, player, card(Suit.COPPE, Rank.DUE)));
	}
}
