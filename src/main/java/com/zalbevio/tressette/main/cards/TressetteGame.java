package com.zalbevio.tressette.main.cards;

import com.zalbevio.tressette.main.ComputerPlayer;
import com.zalbevio.tressette.main.MenuActivity;
import com.zalbevio.tressette.main.cards.model.Card;
import com.zalbevio.tressette.main.cards.model.Move;
import com.zalbevio.tressette.main.cards.model.Rank;
import com.zalbevio.tressette.main.cards.model.Suit;
import com.zalbevio.tressette.main.format.CardArrayFormatter;
import com.zalbevio.tressette.main.turn.GameState;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Core rules engine for the Tressette card game.
 *
 * <p>Holds the hands of both players, the deck, the trick in progress
 * and the boards that track which cards have been seen or played.
 */
public final class TressetteGame implements Serializable {

	public PlayerHand playerG1, playerG2;
	private int mode = 1;
	public GameState phase;
	public Move state;
	private GameState lastPhase;
	public List deck = null; //Remaining cards of the deck
	public int difficulty, variant;

	//Current trick
	public Card cardG1, cardG2;	//card played by player 1 and by player 2
	public boolean[][] playerCards, pcCards, playedCards;
	
	//State attributes
	public boolean player1Turn;
	
	public int turnNo;
	//Points
	public int playerPoints, pcPoints, playerTotalPoints, pcTotalPoints;
	public int roundCount;
	public int wonCount;	//hands drawn
	public boolean player1Win;	//True if player 1 led the current trick
	public int cardG2Index, cardG1Index;
	public int chosenIndex;
	
    public boolean gameStartedOrJustFinished;
	
	//Constructor
	public TressetteGame(PlayerHand player1, PlayerHand player2, int difficulty, int variant) {
		this.playerG1 = player1;
		this.playerG2 = player2;
		this.difficulty = difficulty;
		this.variant = variant;
		gameStartedOrJustFinished = false;
	}

	public void deal() { //Build and shuffle the deck
		//Fill the complete list of cards
		List listaCompleta = new ArrayList();
		Suit[] seme = Suit.values();
		for(int suitIndex = 0; suitIndex < seme.length; suitIndex++) {
			Rank[] grado = Rank.values(); 
			for(int rankIndex= 0; rankIndex < grado.length; rankIndex++) {
				listaCompleta.add(new Card(seme[suitIndex], grado[rankIndex]));
			}
		}

		//Cards are picked randomly from the complete deck
		deck = new ArrayList();
		Random rand = new Random();
		// Removing a random remaining card at each step gives every order of the deck equal
		// chance.
		while(listaCompleta.size()>0) {
			//Picks a random card
			Card card = (Card) listaCompleta.remove(rand.nextInt(listaCompleta.size()));
			//Add card to deck
			deck.add(card);
		}
		
		// Boards must be reset before any card is drawn, because every draw below writes into
		// pcCards, playerCards and the per-suit lists.
		initBoards();
		//New round
		if(new Random().nextBoolean() == true) {
			state = Move.GIOCA_G1;
			player1Turn = true;
		}
		else {
			state = Move.GIOCA_G2;
			player1Turn = false;
		}
		//Give Players the initial hands of ten cards.
		Card[] cardsForPlayerG1 = new Card[10];
        for (int cardSlot = 0; cardSlot < 10; ++cardSlot) {
			cardsForPlayerG1[cardSlot] = drawPlayerCard();
		}
		playerG1.setCards(cardsForPlayerG1, true);
        playerG1.reset();
		Card[] cardsForPlayerG2 = new Card[10];
        for (int cardSlot = 0; cardSlot < 10; ++cardSlot) {
			cardsForPlayerG2[cardSlot] = drawComputerCard();
		}
		playerG2.setCards(cardsForPlayerG2, false);
        playerG2.reset();
	}

	public void restart() {
		// Only the running totals are cleared here; deal() resets the boards and hands.
		playerTotalPoints = 0;
		pcTotalPoints = 0;
		deal();
	}

	private Card drawComputerCard() {
		Card card = drawCard();
		if(card != null)
			addComputerCard(card);
		return card;
	}

	private Card drawPlayerCard() {
		Card card = drawCard();
		if(card != null)
			addPlayerCard(card);
		return card;
	}

	/**
	 * Index 0 is the top of the shuffled deck. Returns null once the deck is empty, and the draw
	 * helpers then skip the boards.
	 */
	private Card drawCard() {	//Removes and returns the top card of the deck
		return (deck.size()==0) ? null : (Card) deck.remove(0);
	}

	public Card peekDeck() {	//Returns next card to be dealt
	    return (deck.size()==0) ? null : (Card) deck.get(0);  
	}
	
	//Orders by suit, then by descending rank; null cards go last
	public static int compareCards(Card first, Card second) {
		int result = 0;
		if(first != null || second != null) {
			if(first == null)
				result = 1;
			else if(second == null)
				result = -1;
			else if(first.suit.ordinal()<second.suit.ordinal())
				result = -1;
			else if(first.suit.ordinal()>second.suit.ordinal())
				result = 1;
			else if(first.rank.ordinal()>second.rank.ordinal())
				result = -1;
			else if(first.rank.ordinal()<second.rank.ordinal())
				result = 1;
		}
		return result;
	}

	public void setMode(int value) {
		mode = value;
	}

	public void playCard(int player, int cardIndex) {
		if(player == 1) {	//Player 1 plays
			Card card = playerG1.takeCardAt(cardIndex);
			cardG1 = card;
			cardG1Index = cardIndex;
			player1Turn = false;
            playerCards[card.suit.ordinal()][card.rank.ordinal()] = false;
		}
		else {	//Computer plays
			Card card = playerG2.takeCardAt(cardIndex);
			cardG2 = card;
			cardG2Index = cardIndex;
			player1Turn = true;
            pcCards[card.suit.ordinal()][card.rank.ordinal()] = false;
		}
		
		// The first card of a trick moves GIOCA1 to MOSTRA_CUCITA2; the second moves GIOCA2 to
		// CONTROLLAVINCITA. Cards are marked as played only once both are on the table.
		if(phase == GameState.GIOCA2)
			phase = GameState.CONTROLLAVINCITA;
		else if(phase == GameState.GIOCA1)
			phase = GameState.MOSTRA_CUCITA2;
		//Choose next state
		if (phase == GameState.MOSTRA_CUCITA2) {
			if(player == 1) { //Player 1 played, Computer should play
				// Records who led, which wins() uses when the two suits differ.
				player1Win = true;
				state = Move.GIOCA_G2;
			} else { //Computer played, Player 1 should play
				player1Win = false;
				state = Move.GIOCA_G1;
			}
		}
		else {	//Check for win state
			Card g1 = cardG1, g2 = cardG2;
			if (g1 != null) {
				int suit = g1.suit.ordinal();
				playedCards[suit][g1.rank.ordinal()] = true;
                nusciteseed[suit]++;
			}
			if (g2 != null) {
				int suit = g2.suit.ordinal();
				playedCards[suit][g2.rank.ordinal()] = true;
                nusciteseed[suit]++;
                //Remove the played card from the tracked cards of its suit
                if (bseedplus[suit].size() > 0) { 
                    bseedplus[suit].remove(g2);
                    if (bseedplus[suit].size() == 0) {
                        bseed[suit] = true;
                    }
                }
			}

			state = Move.CONTROLLA_VINCITA;
		}
	}

	public void setState(Move value) {
		state = value;
	}

	public void declareWin() {
		phase = GameState.DECRETAVINCITA;
		if (wins(cardG1, cardG2)) {
			state = Move.VINCE_G1;
		} else {
			state = Move.VINCE_G2;
		}
	}

	public void resolveTrick() {
		//Resolve win state
		if (wins(cardG1, cardG2)) {
			// Cards go to the trick winner before the table is cleared, and the winner leads the
			// next trick.
			playerG1.takeCards(cardG1, cardG2);
			player1Turn = true;
			state = Move.GIOCA_G1;
		}
		else {
			playerG2.takeCards(cardG1, cardG2);
			player1Turn = false;
			state = Move.GIOCA_G2;
		}
		cardG1 = null;
		cardG2 = null;
	}

    /**
     * first is always G1's card. With the same suit, G1 wins only with a strictly higher rank
     * ordinal; with different suits, whoever led the trick (player1Win) wins.
     */
    public boolean wins(Card first, Card second) {
        boolean notHigher = first.rank.ordinal() <= second.rank.ordinal();
        if (first.suit == second.suit) {
            if (notHigher) return false;
            else return true;
        } else if (player1Win) return true;
        else return false; 
    }

    public void refillG1Hand() {
		if(deckSize() == 0) {
			playerG1.currentCard = null;
		}
		else {
            // The slot must be chosen before placeCard uses it.
            playerG1.seatIndex = playerG1.firstEmptySlot();
			playerG1.placeCard(drawPlayerCard(), true);
		}
	}

	public void refillG2Hand() {
		if(deckSize() == 0) {
			playerG2.currentCard = null;
		}
		else {
			boolean faceUp = MenuActivity.showFaceUp;
			playerG2.placeCard(drawComputerCard(), false);
		}
	}


	public void chooseCard() { 
		int index = -1;
		Card leadCard = cardG1;
		GameState currentPhase = phase;
		
		Card[] hand = playerG2.cards;
		Card[] opponentCards = playerG1.cards;
		int deckSize = deckSize();
		int pTotal = playerG1.cardPoints;
		int cTotal = playerG2.cardPoints;
		int difficulty = MenuActivity.computerDifficulty;
		boolean mayGamble = canGamble();

		CardArrayFormatter.formatCards("Carta[] carte", hand);
		CardArrayFormatter.formatCards("Carta[] carteA", opponentCards);
		CardArrayFormatter.formatFlagGrid("tavolo.iCarteCpu", pcCards);
		CardArrayFormatter.formatFlagGrid("tavolo.iCarteGiocatore", playerCards);
		CardArrayFormatter.formatFlagGrid("tavolo.iCarteUscite", playedCards);
		if(currentPhase == GameState.GIOCA1) {	//play first card
			if(deckSize > 0) { //Deck not empty
				if(mayGamble && ComputerPlayer.findSafeCard(this, hand, false) >= 0) {
					index = ComputerPlayer.findSafeCard(this, hand, false);
				}
				else if(ComputerPlayer.findSafeCard(this, hand, true) >= 0) {
					index = ComputerPlayer.findSafeCard(this, hand, true);
				}
				else if(ComputerPlayer.findRiskyLowCard(this, hand) >= 0) {
					index = ComputerPlayer.findRiskyLowCard(this, hand);
				}
				else if(ComputerPlayer.chooseLeadCard(this, hand) >= 0) {
					index = ComputerPlayer.chooseLeadCard(this, hand);
				}
				else if(ComputerPlayer.findSuitToDiscard(this, hand) >= 0) {
					index = ComputerPlayer.findSuitToDiscard(this, hand);
				}
				else if(ComputerPlayer.indexOfLowestOfLongestSuit(hand) >= 0) {
					index = ComputerPlayer.indexOfLowestOfLongestSuit(hand);
				}
				else
					index = ComputerPlayer.pickRandomCard(hand);

			} 
			else {	//Deck empty
				index = ComputerPlayer.chooseCard(hand, opponentCards, leadCard);
			}
		} 
		else {	//Answer the lead card
			if(deckSize > 0) { //Deck not empty
				// With no card of the lead suit in hand, the lowest card is thrown instead.
				index = ComputerPlayer.indexOfLowestInSuit(hand, leadCard.suit.ordinal());	//Check for lead suit cards
				if (index >= 0) {
					if (deckSize != 0 && (!mayGamble || ComputerPlayer.findFollowingCard(hand, leadCard) < 0)) {
						if (ComputerPlayer.isAce(leadCard) && ComputerPlayer.indexOfHigherSameSuit(hand, leadCard) >= 0) {
							index = ComputerPlayer.indexOfHigherSameSuit(hand, leadCard);
						}
						else if (leadCard!= null && leadCard.rank.ordinal()>Rank.SETTE.ordinal() && leadCard.rank.ordinal()<Rank.UNO.ordinal()) {
							boolean gotBigCard = false;
							for(int k =0; k < hand.length; k++) {
								if(hand[k] != null && hand[k].suit.ordinal() == leadCard.suit.ordinal() && hand[k].rank.ordinal()<Rank.UNO.ordinal() && hand[k].rank.ordinal()>leadCard.rank.ordinal()) {
									gotBigCard = true;
									break;
								}
							}
							if(gotBigCard)
								index = ComputerPlayer.indexOfHigherSameSuit(hand, leadCard);
						}
					}
					else {
						index = ComputerPlayer.findFollowingCard(hand, leadCard);
					}
				}
				else
					index = ComputerPlayer.indexOfLowestCard(hand);
			} 
			else {	//Deck empty
				index = ComputerPlayer.chooseCard(hand, opponentCards, leadCard);
			}
		}
		// Every helper returns a negative index when nothing fits, so a random card is the last
		// fallback.
		chosenIndex = index < 0 ? ComputerPlayer.pickRandomCard(hand) : index;
	}

    /**
     * Records a card drawn by the computer on the computer's board and in
     * the per-suit tracking lists.
     *
     * @param card the card to record
     */
    public void addComputerCard(Card card) {
        pcCards[card.suit.ordinal()][card.rank.ordinal()] = true;
        int suit = card.suit.ordinal();
        //Check if the suit was previously marked as exhausted
        if (bseed[suit]) {
            this.bseed[suit] = false;
            this.bseedplus[suit].add(card);
        }
        // Once a suit's list has entries, every new card of that suit joins it. Otherwise it goes
        // into bseedplus2, but only late in the game. With a 40-card deck, the computer's first
        // ten draws leave 29 down to 20 cards, so none of them reaches bseedplus2.
        if(bseedplus[suit].size() > 0) {
            bseedplus[suit].add(card);
        }
        else if (deckSize() < 20) {
            bseedplus2[suit].add(card);
        }
    }

	public void addPlayerCard(Card card) {
		playerCards[card.suit.ordinal()][card.rank.ordinal()] = true;
	}

	public boolean canGamble() {
		// Always true at the very end (deck empty, no card pending for player 1). Otherwise it
		// depends on difficulty: 0 never, 1 always, 2 only with fewer than 16 cards left, and any
		// other nonzero value always.
		return (deckSize()==0 && playerG1.currentCard == null) || (difficulty != 0 && (difficulty == 1 || difficulty != 2 || deckSize() < 16));
	}

	public boolean isIndexLegal(int index) {
		boolean ok = false;
		// No computer card on the table means player 1 is leading, so any card is legal.
		if(cardG2 == null)
			ok = true;
		else {
			Card leadCard = cardG2;
			ok = true;
			//A card of another suit is only legal if the player has no card of the lead suit
			if(playerG1.cards[index].suit.ordinal() != leadCard.suit.ordinal()) {
				int rank, suit = leadCard.suit.ordinal();
				int n = 0;
				for(rank = 0; rank < 10; rank++) {
					if(playerCards[suit][rank] == true) {	//Player still has leadCard's suit
						n++;
					}
				}
				return n==0;
			}
		}
		return ok;
	}

	public Card[][] getHands() {
		Card[][] h = new Card[2][10];
		// The rows are the players' own arrays, so changes through them reach the hands.
		h[0] = playerG1.cards;
		h[1] = playerG2.cards;
		return h;
	}

	public int deckSize() {
	    // Null-safe so it can be called before the first deal.
	    return deck==null ? 0 : deck.size();
	}

	public GameState getPhase() {
		return phase;
	}

	public Move getState() {
		return state;
	}

	public PlayerHand getPlayerG1() {
		return playerG1;
	}

	public PlayerHand getPlayerG2() {
		return playerG2;
	}

	public Card getCardG2() {
		return cardG2;
	}

	public Card getCardG1() {
		return cardG1;
	}

	public boolean isG1Turn() {
		return player1Turn;
	}

	public void setG1Turn(boolean value) {
		player1Turn = value;
	}

	public void setPhase(GameState value) {
		phase = value;
	}

	public void setLastPhase(GameState value) {
		lastPhase = value;
	}

	public GameState getLastPhase() {
		return lastPhase;
	}

	public int getMode() {
		return mode;
	}

	public void setPlayerG1(PlayerHand player1) {
		playerG1 = player1;
	}

	public void setPlayerG2(PlayerHand player2) {
		playerG2 = player2;
	}

	public void playChosenCard() {
		playCard(2, chosenIndex);
	}
	
	public void initBoards() {
		//Reset indicator boards
		playedCards =  new boolean[4][10];
		pcCards =  new boolean[4][10];
		playerCards =  new boolean[4][10];
		
		bseed = new boolean[4];
		bseedplus2 = new List[4];
		bseedplus  = new List[4];
		bseedplus2[0] = new ArrayList();
		bseedplus2[1] = new ArrayList();
		bseedplus2[2] = new ArrayList();
		bseedplus2[3] = new ArrayList();
		bseedplus[0] = new ArrayList();
		bseedplus[1] = new ArrayList();
		bseedplus[2] = new ArrayList();
		bseedplus[3] = new ArrayList();
		nusciteseed  = new int[4];
	}


	//=====================================Computer Rules===============================================
	public boolean bseed[];	//set when the tracked list of a suit runs empty
	public List bseedplus[];
	public List bseedplus2[];
	public int nusciteseed[];	//counts of played cards per suit
}
