/*
 * Chooses the next card for the side to move in a two-player trick game by alpha-beta search over
 * the cards left in both hands, scoring each leaf as CPU points minus player points. The
 * constructor builds the root node from a TableState. computeBestMove runs maxValue or minValue,
 * which recurse into each other through generateMoves, then advances the current node with
 * applyMove. applyMove copies the table, plays one card and, when a trick is complete, awards its
 * points and gives the next move to the trick winner, so one side may move twice in a row.
 * this.current is shared: applyMove overwrites it and generateMoves puts it back.
 */
package com.zalbevio.tressette.main.search;

import com.zalbevio.tressette.main.cards.model.Card;
import com.zalbevio.tressette.main.model.Counter;
import com.zalbevio.tressette.main.model.LevelInfo;
import com.zalbevio.tressette.main.model.MemoryUtil;
import com.zalbevio.tressette.main.model.Point;
import com.zalbevio.tressette.main.model.TableState;

import java.util.ArrayList;

/**
 * Ricerca alpha-beta sulla mano corrente: X muove le carte della CPU (MAX),
 * O quelle del giocatore (MIN).
 */
public final class AlphaBetaSearch {

    /**
     * verbose gates only part of the tracing; the "sto lavorando su" and "Trovato un minimo" lines
     * print whatever its value.
     */
    public boolean verbose = false;
    protected LevelInfo root = new LevelInfo();
    /**
     * The node the next search starts from; computeBestMove moves it one ply forward and
     * getCurrentNode returns it.
     */
    protected LevelInfo current = new LevelInfo();

    /**
     * The root has X to move, so the CPU plays first. moves and history hold the slot indexes of
     * the CPU's and player's non-null cards; for cpuCards {a, null, b}, moves holds Counters 0 and
     * 2. applyMove keeps this rule by removing an index and nulling its slot together.
     */
    public AlphaBetaSearch(TableState gameState) {

        ArrayList moves = new ArrayList();
        ArrayList history = new ArrayList();
        this.root.moves = moves;
        this.root.history = history;
        this.root.name = "X";
        this.root.cardCount = Integer.valueOf(0);
        this.root.table = gameState;
        this.root.level = Integer.valueOf(0);
        this.current = this.root;

        for (int i = 0; i < gameState.cpuCards.length; i++) {
            if (gameState.cpuCards[i] != null) {
                moves.add(new Counter(i));
            }
        }
        for (int i = 0; i < gameState.playerCards.length; i++) {
            if (gameState.playerCards[i] != null) {
                history.add(new Counter(i));
            }
        }
    }

    /**
     * MIN step. parentValue.row is the lower bound and column the upper bound. Each child gets a
     * copy, so only its return value feeds back. It returns as soon as the best value drops to row
     * or below, because MAX above will not choose this branch. lastNode.bestChild ends up holding the
     * best child.
     */
    private int minValue(LevelInfo lastNode, Point parentValue) {

        if (!isTerminal(lastNode)) {
            int minSuccessor = Integer.MAX_VALUE;
            ArrayList successors = generateMoves(lastNode);
            for (int i = 0; i < successors.size(); i++) {
                LevelInfo succ = (LevelInfo) successors.get(i);
                System.out.println("minValue: sto lavorando su " + succ);
                int maxSuccessor;
                // After a completed trick the winner moves next, so a child can have the same side
                // to move; it then stays a MIN node instead of alternating.
                if (succ.name.equals(lastNode.name)) {
                    maxSuccessor = minValue(succ, parentValue.copy());
                } else {
                    maxSuccessor = maxValue(succ, parentValue.copy());
                }
                if (this.verbose) {
                    System.out.println("minValue: maxSuccessor=" + maxSuccessor);
                }
                if (maxSuccessor < minSuccessor) {
                    lastNode.bestChild = succ;
                    minSuccessor = maxSuccessor;
                }
                if (minSuccessor <= parentValue.row) {
                    if (this.verbose) {
                        System.out.println("minValue: taglio dal MIN");
                    }
                    return minSuccessor;
                }
                // column only shrinks, narrowing the window that later siblings receive.
                parentValue.column = MemoryUtil.min(parentValue.column, minSuccessor);
            }
            return minSuccessor;
        }
        return evaluate(lastNode);
    }

    /**
     * Builds the node reached when the side to move plays the card at slot counter.value. Only the
     * mover's index list is cloned; the other list is shared with the parent. When counter is not
     * in the mover's list, no node is built and this.current comes back unchanged; otherwise the
     * new node also becomes this.current.
     */
    private LevelInfo applyMove(LevelInfo lastNode, Counter counter) {

        LevelInfo newNode = null;
        ArrayList list = (ArrayList) (lastNode.name.equals("X") ? lastNode.moves
                : lastNode.history).clone();
        if (list.contains(counter)) {
            list.remove(list.indexOf(counter));
            newNode = new LevelInfo();
            if (lastNode.name.equals("X")) {
                newNode.moves = list;
                newNode.history = lastNode.history;
            } else {
                newNode.history = list;
                newNode.moves = lastNode.moves;
            }

            // 1) copia lo stato del tavolo con le carte duplicate
            TableState baseLine = lastNode.table;
            TableState gameState = new TableState(
                    baseLine.maxDepth,
                    TableState.copyCards(baseLine.cpuCards), TableState.copyCards(baseLine.playerCards));
            gameState.initialScore = baseLine.initialScore;

            // 2) ricordati di copiare le variabili cruciali
            gameState.leadCard = baseLine.leadCard;
            gameState.lastCard = baseLine.lastCard;
            gameState.cpuPoints = baseLine.cpuPoints;
            gameState.playerPoints = baseLine.playerPoints;

            // 3) applica il movimento
            if (lastNode.name.equals("X")) {
                // The CPU's card always goes to leadCard and the player's to lastCard, whoever
                // played first; the name set here holds only until a trick completes.
                gameState.leadCard = gameState.cpuCards[counter.value];
                gameState.cpuCards[counter.value] = null;
                newNode.name = "O";
            } else {
                gameState.lastCard = gameState.playerCards[counter.value];
                gameState.playerCards[counter.value] = null;
                newNode.name = "X";
            }
            // Both slots filled means the trick is complete. matchToGo counts the cards still held
            // by both sides, and when it is 0 this was the final trick and 3 is added; for
            // example, cards whose getPoints give 1 and 0 score 1, or 4 on the final trick.
            if ((gameState.leadCard != null) && (gameState.lastCard != null)) {
                Card lead = gameState.leadCard;
                Card last = gameState.lastCard;
                int matchToGo = newNode.history.size() + newNode.moves.size();
                int boardScore = 0 + lead.getRank().getPoints()
                        + last.getRank().getPoints();
                if (matchToGo == 0) {
                    boardScore += 3;
                }
                // A lastNode named O means the player just answered a CPU lead, so beats gets
                // leadCard first; in the other branch the player led, so lastCard goes first.
                // Either way the trick winner takes the points, both slots are cleared and the
                // winner's side moves next.
                if (lastNode.name.equals("O")) {
                    if (TableState.beats(gameState.leadCard, gameState.lastCard)) {
                        gameState.cpuPoints += boardScore;
                        gameState.leadCard = null;
                        gameState.lastCard = null;
                        newNode.name = "X";
                    } else {
                        gameState.playerPoints += boardScore;
                        gameState.leadCard = null;
                        gameState.lastCard = null;
                        newNode.name = "O";
                    }
                } else if (TableState.beats(gameState.lastCard, gameState.leadCard)) {
                    gameState.playerPoints += boardScore;
                    gameState.leadCard = null;
                    gameState.lastCard = null;
                    newNode.name = "O";
                } else {
                    gameState.cpuPoints += boardScore;
                    gameState.leadCard = null;
                    gameState.lastCard = null;
                    newNode.name = "X";
                }
            }
            newNode.table = gameState;
            newNode.level = Integer.valueOf(lastNode.level.intValue() + 1);
        }
        if (newNode != null) {
            this.current = newNode;
        }
        return this.current;
    }

    /**
     * Lists the children of lastNode. A side that can follow suit must: when leadCard is set the
     * CPU led and the player's hand is checked for that suit, when only lastCard is set the player
     * led and the CPU's hand is checked. If the hand has none of that suit, every card is allowed.
     */
    private ArrayList generateMoves(LevelInfo lastNode) {

        LevelInfo current = this.current;
        ArrayList successors = new ArrayList();
        int depth = lastNode.level.intValue();
        boolean matchOnSuit = false;
        int suit = -1;
        if (lastNode.table.leadCard != null) {
            suit = lastNode.table.leadCard.suitOrdinal();
            if (TableState.countSuit(lastNode.table.playerCards, suit) > 0) {
                matchOnSuit = true;
            }
        } else if (lastNode.table.lastCard != null) {
            suit = lastNode.table.lastCard.suitOrdinal();
            if (TableState.countSuit(lastNode.table.cpuCards, suit) > 0) {
                matchOnSuit = true;
            }
        }
        ArrayList list = lastNode.name.equals("X") ? lastNode.moves : lastNode.history;
        for (int i = 0; i < list.size(); i++) {
            Counter counter;
            if (lastNode.name.equals("X")) {
                counter = (Counter) lastNode.moves.get(i);
                // counter.value names a held card because of the index rule kept by the
                // constructor and applyMove, so suitOrdinal is not called on a null slot.
                int currSuit = lastNode.table.cpuCards[counter.value].suitOrdinal();
                if ((matchOnSuit) && (currSuit != suit))
                    continue;
            } else {
                counter = (Counter) lastNode.history.get(i);
                int currSuit = lastNode.table.playerCards[counter.value].suitOrdinal();
                if ((matchOnSuit) && (currSuit != suit))
                    continue;
            }
            String name = lastNode.name;
            LevelInfo newNode = applyMove(lastNode, counter);
            if (name.equals("X")) {
                newNode.cpuMove = counter;
                newNode.history = lastNode.history;
            } else {
                newNode.playerMove = counter;
                newNode.moves = lastNode.moves;
            }
            newNode.level = Integer.valueOf(depth + 1);

            // la mossa suggerita viene esplorata per prima
            if ((depth == 0)
                    && (lastNode.table.suggestedMove != null)
                    && (counter.equals(lastNode.table.suggestedMove))) {
                // Placing the suggested root move first gives alpha-beta an early bound, so later
                // root siblings are more likely to be cut off.
                successors.add(0, newNode);
            } else {
                successors.add(newNode);
            }
        }
        // applyMove left this.current on the last child built; restoring it keeps child generation
        // from moving the search's current node.
        this.current = current;
        return successors;
    }

    /**
     * Scores from the CPU's side: positive when the CPU is ahead, so MAX (X) raises it and MIN (O)
     * lowers it. With 14 CPU points and 9 player points it returns 5.
     */
    private int evaluate(LevelInfo lastNode) {

        int result = 0;
        TableState state = lastNode.table;
        boolean onMove = lastNode.name.equals("X");

        result = state.cpuPoints - state.playerPoints;
        if (this.verbose) {
            System.out.println("Valutazione:" + result + " " + state);
        }
        return result;
    }

    /**
     * MAX step, mirroring minValue: parentValue.row is the lower bound it raises and column the
     * upper bound. It returns as soon as the best value reaches column or above, because MIN above
     * will not allow this branch. With no successors it returns Integer.MIN_VALUE.
     */
    private int maxValue(LevelInfo lastNode, Point parentValue) {

        if (!isTerminal(lastNode)) {
            int maxSuccessor = Integer.MIN_VALUE;
            ArrayList successors = generateMoves(lastNode);
            for (int i = 0; i < successors.size(); i++) {
                LevelInfo succ = (LevelInfo) successors.get(i);
                System.out.println("maxValue: sto lavorando su" + succ);
                // A child with the same side to move, because the mover won the trick, stays a MAX
                // node.
                int minSuccessor;
                if (succ.name.equals(lastNode.name)) {
                    minSuccessor = maxValue(succ, parentValue.copy());
                } else {
                    minSuccessor = minValue(succ, parentValue.copy());
                }
                if (this.verbose) {
                    System.out.println("maxValue: minSuccessor=" + minSuccessor);
                }
                if (minSuccessor > maxSuccessor) {
                    System.out.println(succ.level.intValue() + "Trovato un minimo " + minSuccessor + " migliore del vecchio: " + maxSuccessor);
                    lastNode.bestChild = succ;
                    maxSuccessor = minSuccessor;
                }
                if (maxSuccessor >= parentValue.column) {
                    if (this.verbose) {
                        System.out.println("maxValue: taglio dal MAX");
                    }
                    return maxSuccessor;
                }
                parentValue.row = MemoryUtil.max(parentValue.row, maxSuccessor);
            }
            return maxSuccessor;
        }
        return evaluate(lastNode);
    }

    /**
     * A node is terminal when all initialScore points are taken, when no cards are left, or when
     * the side to move has none. The depth bound comes from table.maxDepth: with 4, levels 0
     * to 4 get these checks.
     */
    private static boolean isTerminal(LevelInfo lastNode) {

        boolean result = true;
        TableState state = lastNode.table;
        boolean terminal = state.playerPoints + state.cpuPoints == state.initialScore;
        int matchLeft = 0;
        for (int i = 0; i < state.playerCards.length; i++)
            if (state.playerCards[i] != null) {
                matchLeft++;
            }
        for (int i = 0; i < state.cpuCards.length; i++) {
            if (state.cpuCards[i] != null) {
                matchLeft++;
            }
        }
        // matchLeft counts the cards in both hands. Besides an empty table, the side to move
        // having no cards also ends the line, for example X to move with an empty CPU hand while
        // the player still holds a card.
        if (matchLeft == 0) {
            terminal = true;
        }
        if (lastNode.name.equals("X")) {
            int cpuLeft = 0;
            for (int i = 0; i < state.cpuCards.length; i++) {
                if (state.cpuCards[i] != null) {
                    cpuLeft++;
                }
            }
            if (cpuLeft == 0) {
                terminal = true;
            }
        } else {
            int playerLeft = 0;
            for (int i = 0; i < state.playerCards.length; i++) {
                if (state.playerCards[i] != null) {
                    playerLeft++;
                }
            }
            if (playerLeft == 0) {
                terminal = true;
            }
        }
        // oltre la profondita' massima il nodo e' sempre terminale
        return lastNode.level.intValue() <= lastNode.table.maxDepth ? terminal : result;
    }

    public final LevelInfo getCurrentNode() {
        return this.current;
    }

    /**
     * Searches from this.current with the full int range as the window, plays the chosen card on
     * this.current and returns the searched score. The node that getCurrentNode returns afterwards
     * is built anew by applyMove; it is not bestChild itself.
     */
    public final int computeBestMove() {

        LevelInfo current = this.current;

        if (this.verbose) {
            System.out.println("getAlphaBetaValue: sto lavorando su " + current);
        }
        int bestScore;
        if (current.name.equalsIgnoreCase("X")) {
            bestScore = maxValue(current, new Point(Integer.MIN_VALUE, Integer.MAX_VALUE));
        } else {
            bestScore = minValue(current, new Point(Integer.MIN_VALUE, Integer.MAX_VALUE));
        }
        // bestChild holds the child chosen by the search. It is null when the search set none,
        // for example when the start node is already terminal.
        LevelInfo info = this.current.bestChild;
        if (info == null) {
            throw new RuntimeException("Alpha Beta Move failed");
        }
        // CPU moves set cpuMove and player moves set playerMove, so whichever one is set is
        // the chosen move.
        applyMove(this.current, info.cpuMove == null ? info.playerMove
                : info.cpuMove);
        return bestScore;
    }
}
