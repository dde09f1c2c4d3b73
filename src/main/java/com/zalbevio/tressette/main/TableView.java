/*
 * Draws a two-player card table in a custom Android View and runs the card animations between
 * moves, reading everything it shows from activity.game. computeLayout derives bar, card, deck and
 * table positions from the view size and ends by calling computeCardPositions. updateHand then
 * loads a drawable for each hand slot, each second-row slot and each table card through
 * setCardImage. Each animate method stores an Animation and an AnimatedDrawable in fields and
 * attaches a listener object to one of the animations. onDraw draws those drawables while their
 * animation field is non-null, calls invalidate to get the next frame, and nulls each field once
 * its animation has ended. Touch handling is done by listener objects built in the constructor and
 * swapped in with settaListenerGioco, setOnTouchListener and disableTouch.
 */
package com.zalbevio.tressette.main;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.zalbevio.briscola.astartup.AppStartup;
import com.zalbevio.tressette.graphics.animation.drawable.AnimatedDrawable;
import com.zalbevio.tressette.main.cards.GameException;
import com.zalbevio.tressette.main.cards.MatchInfo;
import com.zalbevio.tressette.main.cards.PlayerHand;
import com.zalbevio.tressette.main.cards.TressetteGame;
import com.zalbevio.tressette.main.cards.model.Card;
import com.zalbevio.tressette.main.cards.model.Move;
import com.zalbevio.tressette.main.turn.GameState;
import com.zalbevio.tressette.main.turn.TurnController;
import com.zalbevio.tressette.main.turn.TurnTask;
import com.zalbevio.tressette.main.multiplayer.NetworkUtils;
import com.zalbevio.tressette.main.multiplayer.RoomSession;
import com.zalbevio.tressette.main.support.CardImages;
import com.zalbevio.tressettegratis.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Timer;

public final class TableView extends View
{
    public static List receivedChat;
    public static List outgoingChat;
    
    /**
     * Wrapped copies of the two table cards built by animateTrickCards; onDraw draws both while
     * leftCardSlide or rightCardSlide is still non-null.
     */
    private Drawable leftCardAnim;
    private Drawable rightCardAnim;
    private Animation leftCardSlide;
    private Animation rightCardSlide;
    private Drawable fadeDrawable;
    private Animation fadeAnim;
    /**
     * The second-row card that animateOpponentCard moves to the right-hand table spot;
     * pileCardMove is its translation and carries the end listener.
     */
    private Drawable pileCardDrawable;
    private Animation pileCardMove;
    /**
     * One AnimatedDrawable per raised card, filled by animateCardsSlide; fadeAnimations holds the
     * matching animations in the same order, and onDraw only checks the first of them.
     */
    private List fadeDrawables;
    private List fadeAnimations;
    /**
     * Hold the last slide built by animateCardsSlide; its listener is the only one attached, and
     * onDraw keeps drawing the slide set while it has not ended.
     */
    private Drawable slideDrawable;
    private Animation slideAnim;
    /**
     * Hand card moving to the table, built by animatePlayerCard; while playedCardMove is non-null
     * onDraw skips hand slot cardG1Index so the card is not shown twice.
     */
    private Drawable playedCardDrawable;
    private Animation playedCardMove;
    /**
     * Zero-size animation set up by animateSweep; while sweepAnim is non-null onDraw also draws
     * fadeDrawables, so animateCardsSlide must have filled that list first.
     */
    private Animation sweepAnim;
    private Drawable sweepDrawable;
    /**
     * Deck-to-hand move from animatePlayCard. While trickMove is non-null, onDraw hides both table
     * cards and hand slot cardG1Index and draws trickDrawable plus the shifted neighbours in
     * trickDrawables, which are dropped together with trickMove once it ends.
     */
    private Animation trickMove;
    private Drawable trickDrawable;
    private Animation handSlide;
    private List trickDrawables;
    /**
     * Deck-to-second-row move from animatePlayCard when pickup is true; while it runs onDraw hides
     * both table cards and second-row slot cardG2Index.
     */
    private Animation collectMove;
    private Drawable collectDrawable;
    /**
     * Coloured bar shown by onDraw while toastVisible is set; reloaded every frame so its colour
     * follows toastLevel.
     */
    private Drawable toastDrawable;
    /**
     * Set by computeLayout: bar thickness and the top edges of the top and bottom bars. onDraw
     * also compares bottomBarY against the current table height to decide when to lay out again.
     */
    private int barHeight;
    private int topBarY;
    private int bottomBarY;
    private int deckX;
    /**
     * Base card size in pixels; hand cards are drawn at 1.35 times it, second-row cards at 1.0 and
     * table cards at 1.2.
     */
    int cardWidth;
    int cardHeight;
    /**
     * At most one hand card is enlarged at a time; selectCard and deselectCard test this flag so
     * their size changes never stack.
     */
    private boolean selected;
    /**
     * Same guard for the second row, used by selectPlayedCard and deselectPlayedCard.
     */
    private boolean playedSelected;
    /**
     * Top-left corners of the two table cards, set by computeCardPositions; setCardImage puts the
     * card from getCardG1 at cpuLeftX and the one from getCardG2 at cpuRightX.
     */
    private int cpuLeftX;
    private int cpuLeftY;
    private int cpuRightX;
    private int cpuRightY;
    /**
     * When positive and connectionWarned is still false, onDraw opens the reconnect dialog, once.
     */
    public int connectionErrors;
    /**
     * deckX and deckY are the top-left of the deck, which is drawn sideways: cardHeight wide and
     * cardWidth tall.
     */
    private int deckY;
    /**
     * Position of the remaining-card count that onDraw draws just above the deck.
     */
    private int scoreX;
    private int scoreY;
    /**
     * Fill level of the toast bar; onDraw makes the bar toastLevel/45 of its maximum width and
     * picks its colour with thresholds 20 and 8.
     */
    private int toastLevel;
    public int pendingSelection;
    /**
     * Computed in computeLayout from the height between the bars and the view width.
     */
    public int trickTopY;
    public int leftColumnX;
    public int rightColumnX;
    public int centerX;
    public int centerRadius;
    /**
     * Refreshed from activity.game.getHands() in each full onDraw; row 0 is G1's hand and row 1
     * the second row of ten cards.
     */
    private Card tableCards[][];
    private boolean backDrawn;
    public boolean connectionWarned;
    /**
     * Fixed scale factors; the drawing code writes the same values as literals, such as 1.35 for
     * hand slots in setCardImage.
     */
    private final float normalScale = 1.0F;
    private final float selectedScale = 1.35F;
    private final float playedScale = 1.2F;
    private final float trickScale = 1.5F;
    /**
     * Space between neighbouring hand cards, 6 scaled pixels; at scaleYCopy 2.0 this is 12.
     */
    private int cardGap;
    /**
     * Hand slot currently enlarged, or -1; onDraw draws it after the other slots so it lies on top
     * of its neighbours.
     */
    private int selectedIndex;
    /**
     * Top-left corner of each hand slot. selectCard and deselectCard shift single entries, and
     * computeCardPositions rebuilds them all.
     */
    int handX[];
    int handY[];
    /**
     * Top-left corner of each second-row slot; x matches the hand slot of the same index.
     */
    private int playedX[];
    private int playedY[];
    /**
     * Current drawable of each hand slot. Entry 0 is loaded from CardImages.cachedIds before
     * computeLayout runs, because computeLayout reads its intrinsic size for the card aspect
     * ratio.
     */
    private Drawable handDrawables[];
    /**
     * Current drawable of each second-row slot, face or back depending on updateHand.
     */
    private Drawable backDrawables[];
    /**
     * Size per drawing slot, null until computeLayout creates 21 entries: 0 to 9 for hand slots,
     * 10 to 19 for second-row slots and 20 shared by both table cards.
     */
    private int drawWidths[];
    private int drawHeights[];
    /**
     * Non-zero marks a raised hand slot: onDraw stops drawing it in place, and animateCardsSlide
     * with isLast set animates exactly these slots.
     */
    private int liftOffsets[];
    /**
     * Same role for the second row: set by liftHandCard, cleared by clearCardLift, animated by
     * animateCardsSlide when isLast is false.
     */
    private int liftFlags[];
    /**
     * Whether a second-row card shows its face when Settings.showFaceUp is off; updateHand reads
     * it.
     */
    private boolean faceUp[];
    /**
     * Cleared by animatePlayCard for hand slots that take part in a draw animation, so onDraw
     * draws only their moving copies.
     */
    boolean cardVisible[];
    /**
     * Index of the hand card being dragged, or -1; onDraw draws it last at 1.5 times its slot size
     * at (dragX, dragY). handleTurn resets all the drag fields to -1.
     */
    int touchedCard;
    float dragStartX;
    float dragStartY;
    float dragX;
    float dragY;
    float previousDragY;
    /**
     * Set by setToast and cleared by hideToast and by several result phases in onDraw.
     */
    private boolean toastVisible;
    /**
     * True after gameTouchListener is installed through settaListenerGioco; only disableTouch sets
     * it back to false.
     */
    public boolean gameListenerActive;
    public Random random;
    public TressetteActivity activity;
    /**
     * Chooses whether onDraw puts a player name before or after the move label.
     */
    private boolean englishLocale;
    /**
     * Labels read from resources once in the constructor and used by drawStatusBar and onDraw.
     */
    private String hiAccuseLabel;
    private String hiPointsLabel;
    private String cpuEndLabel;
    private String playerEndLabel;
    private Drawable lightBarLeft;
    private Drawable lightBarRight;
    private Drawable startTextBar;
    private Drawable darkBar;
    private Drawable passBar;
    private Drawable cpuLeftBack;
    private Drawable cpuRightBack;
    private Drawable deckBack;
    private Drawable deckBackRight;
    private Drawable deckBackLeft;
    private Drawable startTextBarAlt;
    private Drawable darkBarAlt;
    private Drawable passBarAlt;
    /**
     * Paints built in the constructor; drawStatusBar temporarily switches infoPaint to right
     * alignment and restores it.
     */
    private Paint smallTextPaint;
    private Paint infoPaint;
    private Paint titlePaint;
    public Paint goldTextPaint;
    public Paint blackTextPaint;
    /**
     * Listener objects made once in the constructor, each holding this view, and swapped in as the
     * phase changes.
     */
    public android.view.View.OnTouchListener gameTouchListener;
    public android.view.View.OnTouchListener chooseTouchListener;
    public android.view.View.OnTouchListener errorTouchListener;
    public android.view.View.OnTouchListener confirmTouchListener;
    public android.view.View.OnTouchListener endTouchListener;
    
    /**
     * The context is cast to TressetteActivity, so any other context type throws
     * ClassCastException. Drawables, paints, labels and touch listeners are all created here. The
     * layout computed here is provisional, because the view has no size yet; onDraw sees the
     * resulting bottomBarY at or below 10 and lays out again on the first frame.
     */
    public TableView(Context context)
    {
        super(context);
        connectionWarned = false;
        cardGap = (int)(6F * MenuActivity.scaleYCopy);
        selectedIndex = -1;
        handX = new int[10];
        handY = new int[10];
        playedX = new int[10];
        playedY = new int[10];
        handDrawables = new Drawable[10];
        backDrawables = new Drawable[10];
        drawWidths = null;
        drawHeights = null;
        liftOffsets = new int[10];
        liftFlags = new int[10];
        faceUp = new boolean[10];
        cardVisible = (new boolean[] {
            true, true, true, true, true, true, true, true, true, true
        });
        touchedCard = -1;
        dragStartX = -1F;
        dragStartY = -1F;
        dragX = -1F;
        dragY = -1F;
        previousDragY = -1F;
        toastVisible = false;
        gameListenerActive = false;
        random = new Random();
        activity = (TressetteActivity)context;
        // Must come before computeLayout, which divides by this drawable's intrinsic width.
        handDrawables[0] = activity.getResources().getDrawable(com.zalbevio.tressette.main.support.CardImages.cachedIds[0]);
        computeLayout();
        // onDraw picks a label with Move.labels[state.ordinal()], so each index here has to match
        // the ordinal of the corresponding Move constant. Several states share one label; indices
        // 0 and 1 both get op_pesca.
        com.zalbevio.tressette.main.cards.model.Move.labels[0] = activity.getString(R.string.op_pesca);
        com.zalbevio.tressette.main.cards.model.Move.labels[1] = activity.getString(R.string.op_pesca);
        com.zalbevio.tressette.main.cards.model.Move.labels[2] = activity.getString(R.string.op_accusa);
        com.zalbevio.tressette.main.cards.model.Move.labels[3] = activity.getString(R.string.op_accusa);
        com.zalbevio.tressette.main.cards.model.Move.labels[4] = activity.getString(R.string.op_vince);
        com.zalbevio.tressette.main.cards.model.Move.labels[5] = activity.getString(R.string.op_vince);
        com.zalbevio.tressette.main.cards.model.Move.labels[6] = activity.getString(R.string.op_patta);
        com.zalbevio.tressette.main.cards.model.Move.labels[7] = activity.getString(R.string.op_gioca);
        com.zalbevio.tressette.main.cards.model.Move.labels[8] = activity.getString(R.string.op_gioca);
        com.zalbevio.tressette.main.cards.model.Move.labels[9] = "";
        com.zalbevio.tressette.main.cards.model.Move.labels[10] = activity.getString(R.string.op_vince_round);
        com.zalbevio.tressette.main.cards.model.Move.labels[11] = activity.getString(R.string.op_vince_round);
        com.zalbevio.tressette.main.cards.model.Move.labels[12] = "";
        com.zalbevio.tressette.main.cards.model.Move.labels[13] = activity.getString(R.string.op_vince_partita);
        com.zalbevio.tressette.main.cards.model.Move.labels[14] = activity.getString(R.string.op_vince_partita);
        com.zalbevio.tressette.main.cards.model.Move.labels[15] = "";
        com.zalbevio.tressette.main.cards.model.Move.labels[16] = activity.getString(R.string.op_risposta_bastone);
        com.zalbevio.tressette.main.cards.model.Move.labels[17] = activity.getString(R.string.op_risposta_coppe);
        com.zalbevio.tressette.main.cards.model.Move.labels[18] = activity.getString(R.string.op_risposta_spade);
        com.zalbevio.tressette.main.cards.model.Move.labels[19] = activity.getString(R.string.op_risposta_denare);
        com.zalbevio.tressette.main.cards.model.Move.labels[20] = activity.getString(R.string.op_acc_napoli);
        com.zalbevio.tressette.main.cards.model.Move.labels[21] = activity.getString(R.string.op_acc_bongioco);
        com.zalbevio.tressette.main.cards.model.Move.labels[22] = activity.getString(R.string.op_acc_napoliebongioco);
        // Exact, case-sensitive match on the locale resource; any other value counts as not
        // English.
        if("EN".equals(activity.getString(R.string.locale)))
            englishLocale = true;
        else
            englishLocale = false;
        hiAccuseLabel = activity.getString(R.string.msg_accuso_hi);
        hiPointsLabel = activity.getString(R.string.msg_punti_hi);
        cpuEndLabel = activity.getString(R.string.msg_punti_end_cpu);
        playerEndLabel = activity.getString(R.string.msg_punti_end_pla);
        // Needed so that touch events reach whichever OnTouchListener is installed.
        setFocusable(true);
        setFocusableInTouchMode(true);
        setClickable(true);
        // The other hand slots start with the back image; updateHand later loads the real faces
        // and sets bounds.
        handDrawables[1] = activity.getResources().getDrawable(R.drawable.dorso);
        handDrawables[2] = activity.getResources().getDrawable(R.drawable.dorso);
        handDrawables[3] = activity.getResources().getDrawable(R.drawable.dorso);
        handDrawables[4] = activity.getResources().getDrawable(R.drawable.dorso);
        handDrawables[5] = activity.getResources().getDrawable(R.drawable.dorso);
        handDrawables[6] = activity.getResources().getDrawable(R.drawable.dorso);
        handDrawables[7] = activity.getResources().getDrawable(R.drawable.dorso);
        handDrawables[8] = activity.getResources().getDrawable(R.drawable.dorso);
        handDrawables[9] = activity.getResources().getDrawable(R.drawable.dorso);
        // Second-row slots also start face down until updateHand runs.
        backDrawables[0] = activity.getResources().getDrawable(R.drawable.dorso);
        backDrawables[1] = activity.getResources().getDrawable(R.drawable.dorso);
        backDrawables[2] = activity.getResources().getDrawable(R.drawable.dorso);
        backDrawables[3] = activity.getResources().getDrawable(R.drawable.dorso);
        backDrawables[4] = activity.getResources().getDrawable(R.drawable.dorso);
        backDrawables[5] = activity.getResources().getDrawable(R.drawable.dorso);
        backDrawables[6] = activity.getResources().getDrawable(R.drawable.dorso);
        backDrawables[7] = activity.getResources().getDrawable(R.drawable.dorso);
        backDrawables[8] = activity.getResources().getDrawable(R.drawable.dorso);
        backDrawables[9] = activity.getResources().getDrawable(R.drawable.dorso);
        // Each strip of the top and bottom bars has its own drawable instance; drawStatusBar sets
        // bounds on each and draws it right away.
        lightBarLeft = activity.getResources().getDrawable(R.drawable.barra_legno_chiaro);
        lightBarRight = activity.getResources().getDrawable(R.drawable.barra_legno_chiaro);
        startTextBar = activity.getResources().getDrawable(R.drawable.text_inizio);
        darkBar = activity.getResources().getDrawable(R.drawable.barra_legno_scuro);
        passBar = activity.getResources().getDrawable(R.drawable.barra_legno_passaggio_semi);
        cpuLeftBack = activity.getResources().getDrawable(R.drawable.dorso);
        cpuRightBack = activity.getResources().getDrawable(R.drawable.dorso);
        // dorso_o is used for the deck and for the cards that animatePlayCard flies out of it.
        deckBack = activity.getResources().getDrawable(R.drawable.dorso_o);
        deckBackRight = activity.getResources().getDrawable(R.drawable.dorso_o);
        deckBackLeft = activity.getResources().getDrawable(R.drawable.dorso_o);
        startTextBarAlt = activity.getResources().getDrawable(R.drawable.text_inizio);
        darkBarAlt = activity.getResources().getDrawable(R.drawable.barra_legno_scuro);
        passBarAlt = activity.getResources().getDrawable(R.drawable.barra_legno_passaggio_semi);
        // Flag 1 is Paint.ANTI_ALIAS_FLAG and colour -1 is opaque white. Text sizes are multiplied
        // by the MenuActivity scale factors, so 12 becomes 24 at a factor of 2.0.
        smallTextPaint = new Paint(1);
        smallTextPaint.setTextSize(12F * MenuActivity.scaleYCopy);
        smallTextPaint.setColor(-1);
        smallTextPaint.setTextAlign(android.graphics.Paint.Align.LEFT);
        infoPaint = new Paint(1);
        infoPaint.setTextSize(13F * MenuActivity.scale);
        infoPaint.setColor(-1);
        infoPaint.setTextAlign(android.graphics.Paint.Align.LEFT);
        titlePaint = new Paint(1);
        titlePaint.setFakeBoldText(true);
        titlePaint.setTextSize(40F * MenuActivity.scaleYCopy);
        titlePaint.setColor(-1);
        goldTextPaint = new Paint(1);
        goldTextPaint.setTextSize(16F * MenuActivity.scaleY);
        // Gold and black paints are centred and public for use outside this class.
        goldTextPaint.setColor(Color.argb(255, 241, 217, 159));
        goldTextPaint.setFakeBoldText(true);
        goldTextPaint.setTextAlign(android.graphics.Paint.Align.CENTER);
        blackTextPaint = new Paint(1);
        blackTextPaint.setTextSize(16F * MenuActivity.scaleY);
        blackTextPaint.setColor(0xff000000);
        blackTextPaint.setFakeBoldText(true);
        blackTextPaint.setTextAlign(android.graphics.Paint.Align.CENTER);
        // Constructed once and reused; the phase-handling code installs them later.
        gameTouchListener = new BoardTouchListener(this);
        chooseTouchListener = new RoundEndTouchListener(this);
        errorTouchListener = new QuitTouchListener(this);
        confirmTouchListener = new ConfirmTouchListener(this);
        endTouchListener = new ButtonTouchListener(this);
    }
    
    /**
     * Builds a fresh TressetteGame for the next round or match while keeping each player's
     * getPlayerNumber value, the two running totals, the mode, the difficulty and the variant. G1
     * is named after MenuActivity.playerName and G2 gets the msg_avversario text online or "CPU"
     * offline. restart runs before the saved values are written back, so anything it sets for
     * those fields is overwritten. The phase ends as MOSTRA_CUCITA1, since that second setPhase
     * replaces the copied phase.
     */
    private TressetteGame cloneMatch(TressetteGame oldCopy)
    {
        int g1ScoreCopy = oldCopy.getPlayerG1().getPlayerNumber();
        int g2ScoreCopy = oldCopy.getPlayerG2().getPlayerNumber();
        PlayerHand g1 = new PlayerHand(MenuActivity.playerName);
        PlayerHand g2 = null;
        if(MenuActivity.onlineGame)
            g2 = new PlayerHand(getContext().getString(R.string.msg_avversario));
        else
            g2 = new PlayerHand("CPU");
        int difficulty = oldCopy.difficulty;
        int variant = oldCopy.variant;
        int g1PointsCopy = oldCopy.playerTotalPoints;
        int g2PointsCopy = oldCopy.pcTotalPoints;
        int modeCopy = oldCopy.getMode();
        GameState state = oldCopy.getPhase();
        TressetteGame newCopy = new TressetteGame(g1, g2, difficulty, variant);
        newCopy.restart();
        newCopy.setPhase(state);
        newCopy.setPhase(GameState.MOSTRA_CUCITA1);
        newCopy.getPlayerG1().setPlayerNumber(g1ScoreCopy);
        newCopy.getPlayerG2().setPlayerNumber(g2ScoreCopy);
        newCopy.playerTotalPoints = g1PointsCopy;
        newCopy.pcTotalPoints = g2PointsCopy;
        newCopy.setMode(modeCopy);
        return newCopy;
    }
    
    /**
     * slot selects the size slot in drawWidths/drawHeights, and (left, top) is the top-left corner.
     * Example: slot 117x195 at scale 1.35 gives 157x263 (157.95 and 263.25, truncated).
     */
    private void setCardBounds(int slot, Drawable drawable, int left, int top, float scale)
    {
        drawable.setBounds(left, top, (int)((float)drawWidths[slot] * scale) + left, (int)((float)drawHeights[slot] * scale) + top);
    }
    
    /**
     * Loads the image for one drawing target and sets its bounds. i from 1 to 10 is hand slot i-1
     * at scale 1.35; 11 to 20 is second-row slot i-11, using size slot i-1 (10 to 19) at scale
     * 1.0; 99 is the G1 table card and 100 the G2 table card, both size slot 20 at 1.2. Any other
     * i loads nothing. A null card gets the dorso back image.
     */
    private void setCardImage(int i, Card card)
    {
        int id;
        if(card == null)
            id = R.drawable.dorso;
        else
            id = CardImages.cachedIds[(card.getSuit().ordinal() * 10 + card.getRank().getValue()) - 1];
        if(i > 0 && i <= 10)
        {
            handDrawables[i - 1] = activity.getResources().getDrawable(id);
            setCardBounds(i - 1, handDrawables[i - 1], handX[i - 1], handY[i - 1], 1.35F);
            return;
        }
        if(i >= 11 && i <= 20)
        {
            backDrawables[i - 11] = activity.getResources().getDrawable(id);
            setCardBounds(i - 1, backDrawables[i - 11], playedX[i - 11], playedY[i - 11], 1.0F);
            return;
        }
        if(i == 99)
        {
            cpuLeftBack = activity.getResources().getDrawable(id);
            setCardBounds(20, cpuLeftBack, cpuLeftX, cpuLeftY, 1.2F);
            return;
        }
        if(i == 100)
        {
            cpuRightBack = activity.getResources().getDrawable(id);
            setCardBounds(20, cpuRightBack, cpuRightX, cpuRightY, 1.2F);
        }
    }
    
    /**
     * Paints the top and bottom bars and their texts: scoreText at the left of the top bar, the
     * round and score line at the left of the bottom bar, and card and accuse points at the right
     * of both. The phase of activity.game decides which texts appear.
     */
    private void drawStatusBar(Canvas canvas, String scoreText)
    {
        // Full-width light strips first, so the start square, dark strip and right-hand pass strip
        // drawn later lie over them.
        lightBarLeft.setBounds(0, bottomBarY, MenuActivity.screenHeight, bottomBarY + barHeight);
        lightBarLeft.draw(canvas);
        lightBarRight.setBounds(0, topBarY, MenuActivity.screenHeight, topBarY + barHeight);
        lightBarRight.draw(canvas);
        startTextBar.setBounds(0, topBarY, barHeight, topBarY + barHeight);
        startTextBar.draw(canvas);
        darkBar.setBounds(barHeight, topBarY, MenuActivity.screenHeight, topBarY + barHeight);
        darkBar.draw(canvas);
        // Right end strip, 220 scaled pixels wide and one pixel higher than the bar.
        passBar.setBounds((int)((float)MenuActivity.screenHeight - 220F * MenuActivity.scaleYCopy), topBarY - 1, MenuActivity.screenHeight, (topBarY + barHeight) - 1);
        passBar.draw(canvas);
        // For barHeight 52 with ascent -30 and descent 8, the offset is 26 + 11 = 37 from the bar
        // top to the text baseline.
        android.graphics.Paint.FontMetrics fontMetrics = infoPaint.getFontMetrics();
        // vertical offset that centers the text inside a bar
        float f = (float)(barHeight / 2) - (fontMetrics.descent + fontMetrics.ascent) / 2.0F;
        startTextBarAlt.setBounds(0, bottomBarY, barHeight, bottomBarY + barHeight);
        startTextBarAlt.draw(canvas);
        darkBarAlt.setBounds(barHeight, bottomBarY, MenuActivity.screenHeight, bottomBarY + barHeight);
        darkBarAlt.draw(canvas);
        passBarAlt.setBounds((int)((float)MenuActivity.screenHeight - 220F * MenuActivity.scaleYCopy), bottomBarY - 1, MenuActivity.screenHeight, (bottomBarY + barHeight) - 1);
        passBarAlt.draw(canvas);
        // End-of-round, rematch and rivincita phases draw scoreText on the top bar and the round
        // line on the bottom bar, the same output as the final branch.
        if(activity.game.getPhase() == GameState.FINE_ROUND || activity.game.getPhase() == GameState.CHECK_TORNEO || activity.game.getPhase() == GameState.REMATCH || activity.game.getPhase() == GameState.REMATCH_ACCETTATA_ME || activity.game.getPhase() == GameState.REMATCH_ACCETTATA_ALTRO || activity.game.getPhase() == GameState.RIVINCITA || activity.game.getPhase() == GameState.RIVINCITA_ACCETTATA_ALTRO || activity.game.getPhase() == GameState.RIVINCITA_RIFIUTATA_ALTRO)
        {
            canvas.drawText(scoreText, (float)barHeight + 2.0F * MenuActivity.scaleYCopy, (float)topBarY + f, infoPaint);
            canvas.drawText((new StringBuilder("Round ")).append(activity.game.getMode()).append(" - ").append(activity.getString(R.string.avversario)).append(" ").append(activity.game.getPlayerG2().getPlayerNumber()).append(" ").append(activity.getString(R.string.titolo_board1)).append(" : ").append(MenuActivity.playerName).append(" ").append(activity.game.getPlayerG1().getPlayerNumber()).append(" ").append(activity.getString(R.string.titolo_board1)).toString(), (float)barHeight + 2.0F * MenuActivity.scaleYCopy, (float)bottomBarY + f, infoPaint);
        } else
        if(activity.game.getPhase() == GameState.ATTESA_GIOCATORE_RETE || activity.game.getPhase() == GameState.ATTESA_GIOCATORE_CONFERMATO_ALTRO || activity.game.getPhase() == GameState.ATTESA_GIOCATORE_CONFERMATO_ME || activity.game.getPhase() == GameState.ATTESA_GIOCATORE_RETE || activity.game.getPhase() == GameState.ATTESA_GIOCATORE_RETE_RICEVUTO || activity.game.getPhase() == GameState.VINCI_X_TIMEOUT || activity.game.getPhase() == GameState.PERDI_X_TIMEOUT)
            canvas.drawText(scoreText, (float)barHeight + 2.0F * MenuActivity.scaleYCopy, (float)topBarY + f, infoPaint);
        else
        {
            // Waiting and timeout phases took the previous branch and show only scoreText; every
            // other phase gets both lines, the bottom one reading Round, the mode number, G2's
            // getPlayerNumber and then G1's.
            canvas.drawText(scoreText, (float)barHeight + 2.0F * MenuActivity.scaleYCopy, (float)topBarY + f, infoPaint);
            canvas.drawText((new StringBuilder("Round ")).append(activity.game.getMode()).append(" - ").append(activity.getString(R.string.avversario)).append(" ").append(activity.game.getPlayerG2().getPlayerNumber()).append(" ").append(activity.getString(R.string.titolo_board1)).append(" : ").append(MenuActivity.playerName).append(" ").append(activity.game.getPlayerG1().getPlayerNumber()).append(" ").append(activity.getString(R.string.titolo_board1)).toString(), (float)barHeight + 2.0F * MenuActivity.scaleYCopy, (float)bottomBarY + f, infoPaint);
        }
        // Right-aligned so the points texts end 10 scaled pixels before the right edge.
        infoPaint.setTextAlign(android.graphics.Paint.Align.RIGHT);
        // Points appear when showScore is on or the match or round has ended, but never in the
        // waiting or timeout phases. All four branches print the same layout, G2's card and accuse
        // points on top and G1's on the bottom.
        if((MenuActivity.showScore || activity.game.getPhase() == GameState.FINEMATCH || activity.game.getPhase() == GameState.FINE_ROUND || activity.game.getPhase() == GameState.RIVINCITA_ACCETTATA_ALTRO || activity.game.getPhase() == GameState.REMATCH_ACCETTATA_ALTRO || activity.game.getPhase() == GameState.REMATCH || activity.game.getPhase() == GameState.REMATCH_ACCETTATA_ME || activity.game.getPhase() == GameState.RIVINCITA || activity.game.getPhase() == GameState.CHECK_TORNEO) && (activity.game.getPhase() != GameState.ATTESA_GIOCATORE_RETE && activity.game.getPhase() != GameState.ATTESA_GIOCATORE_CONFERMATO_ALTRO && activity.game.getPhase() != GameState.ATTESA_GIOCATORE_CONFERMATO_ME && activity.game.getPhase() != GameState.ATTESA_GIOCATORE_RETE && activity.game.getPhase() != GameState.ATTESA_GIOCATORE_RETE_RICEVUTO && activity.game.getPhase() != GameState.VINCI_X_TIMEOUT && activity.game.getPhase() != GameState.PERDI_X_TIMEOUT))
            if(activity.game.getPhase() == GameState.CHECK_TORNEO || activity.game.getPhase() == GameState.REMATCH_ACCETTATA_ALTRO || activity.game.getPhase() == GameState.REMATCH || activity.game.getPhase() == GameState.REMATCH_ACCETTATA_ME)
            {
                int g2Points = activity.game.getPlayerG2().getCardPoints();
                int g1Points = activity.game.getPlayerG1().getCardPoints();
                int g2Accuses = activity.game.getPlayerG2().getAccusePoints();
                int g1Accuses = activity.game.getPlayerG1().getAccusePoints();
                canvas.drawText((new StringBuilder(String.valueOf(hiPointsLabel))).append(" ").append(g2Points).append("  ").append(hiAccuseLabel).append(" ").append(g2Accuses).toString(), (float)MenuActivity.screenHeight - 10F * MenuActivity.scaleYCopy, (float)topBarY + f, infoPaint);
                canvas.drawText((new StringBuilder(String.valueOf(hiPointsLabel))).append(" ").append(g1Points).append("  ").append(hiAccuseLabel).append(" ").append(g1Accuses).toString(), (float)MenuActivity.screenHeight - 10F * MenuActivity.scaleYCopy, f + (float)bottomBarY, infoPaint);
            } else
            if(activity.game.getPhase() == GameState.FINE_ROUND)
            {
                int oppPoints = activity.game.getPlayerG2().getCardPoints();
                int playerPoints = activity.game.getPlayerG1().getCardPoints();
                int oppAccuses = activity.game.getPlayerG2().getAccusePoints();
                int playerAccuses = activity.game.getPlayerG1().getAccusePoints();
                canvas.drawText((new StringBuilder(String.valueOf(hiPointsLabel))).append(" ").append(oppPoints).append("  ").append(hiAccuseLabel).append(" ").append(oppAccuses).toString(), (float)MenuActivity.screenHeight - 10F * MenuActivity.scaleYCopy, (float)topBarY + f, infoPaint);
                canvas.drawText((new StringBuilder(String.valueOf(hiPointsLabel))).append(" ").append(playerPoints).append("  ").append(hiAccuseLabel).append(" ").append(playerAccuses).toString(), (float)MenuActivity.screenHeight - 10F * MenuActivity.scaleYCopy, f + (float)bottomBarY, infoPaint);
            } else
            if(activity.game.getPhase() == GameState.FINEMATCH || activity.game.getPhase() == GameState.RIVINCITA_ACCETTATA_ALTRO || activity.game.getPhase() == GameState.RIVINCITA)
            {
                int oppPoints = activity.game.getPlayerG2().getCardPoints();
                int playerPoints = activity.game.getPlayerG1().getCardPoints();
                int oppAccuses = activity.game.getPlayerG2().getAccusePoints();
                int playerAccuses = activity.game.getPlayerG1().getAccusePoints();
                canvas.drawText((new StringBuilder(String.valueOf(hiPointsLabel))).append(" ").append(oppPoints).append("  ").append(hiAccuseLabel).append(" ").append(oppAccuses).toString(), (float)MenuActivity.screenHeight - 10F * MenuActivity.scaleYCopy, (float)topBarY + f, infoPaint);
                canvas.drawText((new StringBuilder(String.valueOf(hiPointsLabel))).append(" ").append(playerPoints).append("  ").append(hiAccuseLabel).append(" ").append(playerAccuses).toString(), (float)MenuActivity.screenHeight - 10F * MenuActivity.scaleYCopy, f + (float)bottomBarY, infoPaint);
            } else
            {
                int oppPoints = activity.game.getPlayerG2().getCardPoints();
                int playerPoints = activity.game.getPlayerG1().getCardPoints();
                int oppAccuses = activity.game.getPlayerG2().getAccusePoints();
                int playerAccuses = activity.game.getPlayerG1().getAccusePoints();
                canvas.drawText((new StringBuilder(String.valueOf(hiPointsLabel))).append(" ").append(oppPoints).append("  ").append(hiAccuseLabel).append(" ").append(oppAccuses).toString(), (float)MenuActivity.screenHeight - 10F * MenuActivity.scaleYCopy, (float)topBarY + f, infoPaint);
                canvas.drawText((new StringBuilder(String.valueOf(hiPointsLabel))).append(" ").append(playerPoints).append("  ").append(hiAccuseLabel).append(" ").append(playerAccuses).toString(), (float)MenuActivity.screenHeight - 10F * MenuActivity.scaleYCopy, f + (float)bottomBarY, infoPaint);
            }
        // Restored because every left-side text, in this and later calls, assumes LEFT alignment.
        infoPaint.setTextAlign(android.graphics.Paint.Align.LEFT);
    }
    
    /**
     * Derives all sizes from the current view size; called from the constructor and from onDraw
     * when the table height changes. Ten hand cards and nine gaps must fit across the width, and
     * the card height is capped at a third of the space between the bars.
     */
    private void computeLayout()
    {
        barHeight = (int)(26F * MenuActivity.scale);
        topBarY = (int)(0.0F * MenuActivity.scale);
        bottomBarY = getTableHeight() - barHeight;
        // Ten widths plus nine gaps plus 10 pixels of margin, divided by 10.35 rather than 10 to
        // leave slack. Width 1280 with gap 12 gives (1280 - 10 - 108) / 10.35 = 112.
        cardWidth = (int)((float)(getWidth() - 10 - cardGap * 9) / 10.35F);
        // Height follows the image's aspect ratio: a 200x330 image with width 112 gives 184.
        cardHeight = (cardWidth * handDrawables[0].getIntrinsicHeight()) / handDrawables[0].getIntrinsicWidth();
        // With 616 pixels between the bars the cap is 205, so 184 stays; a lower cap sets the
        // height and recomputes the width from the ratio.
        if(cardHeight > (bottomBarY - (topBarY + barHeight)) / 3)
        {
            cardHeight = (bottomBarY - (topBarY + barHeight)) / 3;
            cardWidth = (int)((float)handDrawables[0].getIntrinsicWidth() * 1.0F / (float)handDrawables[0].getIntrinsicHeight() * (float)cardHeight);
        }
        // The deck lies sideways, so its horizontal size is cardHeight; it ends 20 scaled pixels
        // before the right edge.
        deckX = (int)(((float)MenuActivity.screenHeight - (float)cardHeight - 20F * MenuActivity.scaleYCopy));
        // Centre of the band running from a third of a card below the top bar down to the top of
        // the 1.35-scaled hand, raised by half a card width so the sideways deck is centred on it.
        deckY = (int)(((float)bottomBarY - (float)cardHeight * 1.35F - ((float)(topBarY + barHeight) + (float)cardHeight * 1.0F / 3.0F)) / 2.0F + (float)topBarY + (float)barHeight + (float)cardHeight * 1.0F / 3.0F - (float)(cardWidth / 2));
        scoreX = (int)(((float)MenuActivity.screenHeight - (float)(cardHeight / 2) - 25F * MenuActivity.scaleYCopy));
        scoreY = (int)((float)deckY - 5F * MenuActivity.scale);
        // New arrays put every slot back to the base size, dropping enlargements made by
        // selectCard or selectPlayedCard.
        drawWidths = new int[21];
        drawHeights = new int[21];
        for(int i = 0; i < drawWidths.length; i++)
        {
            drawWidths[i] = cardWidth;
            drawHeights[i] = cardHeight;
        }

        // With 616 pixels between the bars: halfHeight 308, playedGap 16, handGap 61, and
        // trickTopY = 308 + 16 + 0 + 52 + 122 - 30 = 468.
        int halfHeight = (bottomBarY - (topBarY + barHeight)) / 2;
        int playedGap = halfHeight / 19;
        int handGap = halfHeight / 5;
        trickTopY = halfHeight + (playedGap + topBarY + barHeight) + handGap * 2 - handGap / 2;
        // Width 1280 gives centerX = 640 * 0.7 = 448 and centerRadius = 448 * 41 / 159 = 115.
        centerX = (int)((float)(MenuActivity.screenHeight / 2) * 0.7F);
        centerRadius = (int)((float)(centerX * 41) / 159F);
        leftColumnX = MenuActivity.screenHeight / 4;
        rightColumnX = (MenuActivity.screenHeight * 3) / 4;
        // Run last so the positions use the sizes just computed.
        computeCardPositions();
    }
    
    /**
     * Reloads every drawable from the game: row 0 of getHands into hand slots, the two table
     * cards, and row 1 into the second row. Bounds come from handX, handY, playedX, playedY and
     * drawWidths/drawHeights, so a selected card keeps its enlarged spot.
     */
    public final void updateHand()
    {
        Card handCards[][] = activity.game.getHands();
        setCardImage(1, handCards[0][0]);
        setCardImage(2, handCards[0][1]);
        setCardImage(3, handCards[0][2]);
        setCardImage(4, handCards[0][3]);
        setCardImage(5, handCards[0][4]);
        setCardImage(6, handCards[0][5]);
        setCardImage(7, handCards[0][6]);
        setCardImage(8, handCards[0][7]);
        setCardImage(9, handCards[0][8]);
        setCardImage(10, handCards[0][9]);
        setCardImage(99, activity.game.getCardG1());
        setCardImage(100, activity.game.getCardG2());
        // With the face-up setting every second-row card shows its face; otherwise only slots
        // whose faceUp flag is set do and the rest show the back.
        if(Settings.showFaceUp(activity))
        {
            setCardImage(11, handCards[1][0]);
            setCardImage(12, handCards[1][1]);
            setCardImage(13, handCards[1][2]);
            setCardImage(14, handCards[1][3]);
            setCardImage(15, handCards[1][4]);
            setCardImage(16, handCards[1][5]);
            setCardImage(17, handCards[1][6]);
            setCardImage(18, handCards[1][7]);
            setCardImage(19, handCards[1][8]);
            setCardImage(20, handCards[1][9]);
        } else
        {
            setCardImage(11, faceUp[0] ? handCards[1][0] : null);
            setCardImage(12, faceUp[1] ? handCards[1][1] : null);
            setCardImage(13, faceUp[2] ? handCards[1][2] : null);
            setCardImage(14, faceUp[3] ? handCards[1][3] : null);
            setCardImage(15, faceUp[4] ? handCards[1][4] : null);
            setCardImage(16, faceUp[5] ? handCards[1][5] : null);
            setCardImage(17, faceUp[6] ? handCards[1][6] : null);
            setCardImage(18, faceUp[7] ? handCards[1][7] : null);
            setCardImage(19, faceUp[8] ? handCards[1][8] : null);
            setCardImage(20, faceUp[9] ? handCards[1][9] : null);
        }
    }
    
    /**
     * Enlarges hand slot i and moves it left and up. With cardWidth 112 and cardHeight 184 it
     * grows by 12 pixels each way and shifts 6 left and 15 up. The change reaches the drawable
     * only when setCardImage next sets bounds, for example in updateHand. A second call while a
     * card is selected does nothing.
     */
    public final void selectCard(int i)
    {
        if(!selected)
        {
            selected = true;
            selectedIndex = i;
            drawWidths[i] += (20 * cardWidth) / cardHeight;
            drawHeights[i] += (20 * cardWidth) / cardHeight;
            handX[i] -= (10 * cardWidth) / cardHeight;
            handY[i] -= (25 * cardWidth) / cardHeight;
        }
    }
    
    /**
     * Wraps deckBack in a ScaleAnimation from 0 to 0, so nothing of it is visible, lasting
     * TurnTask.delayBeforeRound. onDraw keeps drawing fadeDrawables and the status bar while it
     * runs, and its end listener receives msg and turnCpu.
     */
    public final void animateSweep(String msg, boolean turnCpu)
    {
        sweepAnim = new ScaleAnimation(0.0F, 0.0F, 0.0F, 0.0F);
        sweepAnim.setDuration(TurnTask.delayBeforeRound);
        sweepAnim.setRepeatCount(0);
        sweepAnim.initialize(10, 10, 10, 10);
        sweepDrawable = new AnimatedDrawable(deckBack, sweepAnim);
        sweepAnim.setAnimationListener(new AnimationEndListener(this, msg, turnCpu));
    }

    /**
     * Builds one vertical slide per raised card. isLast selects the hand (liftOffsets,
     * handDrawables, 25 pixels up) and otherwise the second row (liftFlags, backDrawables, 37
     * pixels down); isDown runs from the resting place to the offset, false runs back. Only slots
     * with a non-zero offset move; all slides share the delayAfterPlay duration and the listener
     * goes on the last one built.
     */
    public final void animateCardsSlide(boolean isLast, boolean isDown)
    {
        fadeDrawables = new ArrayList();
        fadeAnimations = new ArrayList();
        getHeight();
        int offset = 37;
        if(isLast)
            offset = -25;
        int offsets[] = liftFlags;
        Drawable drawables[] = backDrawables;
        if(isLast)
        {
            offsets = liftOffsets;
            drawables = handDrawables;
        }
        for(int i = 0; i < offsets.length; i++)
            if(offsets[i] != 0)
            {
                if(isDown)
                    slideAnim = new TranslateAnimation(0.0F, 0.0F, 0.0F, offset);
                else
                    slideAnim = new TranslateAnimation(0.0F, 0.0F, offset, 0.0F);
                slideAnim.setDuration(TurnTask.delayAfterPlay);
                slideAnim.setRepeatCount(0);
                slideAnim.initialize(cardWidth, cardHeight, 10, 10);
                slideDrawable = new AnimatedDrawable(drawables[i], slideAnim);
                fadeDrawables.add(slideDrawable);
                fadeAnimations.add(slideAnim);
            }

        slideAnim.setAnimationListener(new PlayAnimationListener(this, isDown, isLast));
        // postInvalidate, unlike invalidate, may be called off the UI thread.
        postInvalidate();
    }
    
    /**
     * Runs a TurnTask for the current game one second later on a Timer thread; each call starts
     * its own Timer.
     */
    public final void scheduleDelayedUpdate()
    {
        (new Timer()).schedule(new TurnTask(activity.game, this), 1000L);
    }
    
    /**
     * Undoes selectCard with the same integer amounts, so it must receive the same index and
     * cardWidth/cardHeight must not have changed in between. Does nothing when no card is
     * selected.
     */
    public final void deselectCard(int i)
    {
        if(selected)
        {
            selected = false;
            selectedIndex = -1;
            drawWidths[i] -= (20 * cardWidth) / cardHeight;
            drawHeights[i] -= (20 * cardWidth) / cardHeight;
            handX[i] += (10 * cardWidth) / cardHeight;
            handY[i] += (25 * cardWidth) / cardHeight;
        }
    }
    
    /**
     * Animates one card leaving the deck. With pickup false the card flies to a hand slot, grows
     * from 1.0 to 1.35 and turns upright while neighbouring hand cards slide over to fill the
     * freed slot; with pickup true it flies to a second-row slot at base size. lastPlay decides
     * whether the target is where a drawn card will sit or the slot of the current card.
     */
    public final void animatePlayCard(boolean lastPlay, boolean pickup)
    {
        if(MenuActivity.soundsOn)
            AppStartup.cardSound.play();
        // Both flying copies start on the deck rectangle, which is cardHeight wide and cardWidth
        // tall.
        deckBackRight.setBounds(deckX, deckY, deckX + cardHeight, deckY + cardWidth);
        deckBackLeft.setBounds(deckX, deckY, deckX + cardHeight, deckY + cardWidth);
        int index;
        if(lastPlay)
        {
            if(!pickup)
            {
                // The loop stops at the first card comparing greater than the drawn one. If an
                // empty slot was passed the target moves one left, since the cards after the gap
                // will close it. Example: empty slot 2 and the first greater card at 4 gives index
                // 3; a card greater than all, with a gap, gives 9.
                Card card = activity.game.peekDeck();
                Card cards[] = activity.game.getPlayerG1().getCards();
                boolean emptySlotSeen = false;
                // slot where the drawn card fits in the sorted hand
                for(index = 0; index < cards.length; index++)
                {
                    if(cards[index] == null)
                        emptySlotSeen = true;
                    else if(TressetteGame.compareCards(card, cards[index]) < 0)
                        break;
                }

                if(emptySlotSeen)
                    index--;
            } else
            {
                // G2's first empty slot receives the drawn card.
                index = activity.game.getPlayerG2().firstEmptySlot();
            }
        } else
        if(pickup)
            index = activity.game.getPlayerG2().indexOfCurrentCard();
        else
            index = activity.game.getPlayerG1().indexOfCurrentCard();
        // Outside the last play the target is the slot of the current card, G2's when pickup is
        // set and G1's otherwise.
        ScaleAnimation scale;
        if(!pickup)
        {
            // Offset from the deck centre to the centre of the 1.35-scaled hand slot. handX 372,
            // cardWidth 112, deckX 1080 and cardHeight 184 give 372 + 75.6 - 1080 - 92, so finalX
            // = -724.
            int finalX = (int)(((float)handX[index] + (float)(cardWidth / 2) * 1.35F) - (float)deckX - (float)(cardHeight / 2));
            int finalY = (int)(((float)handY[index] + (float)(cardHeight / 2) * 1.35F) - (float)deckY - (float)(cardWidth / 2));
            trickMove = new TranslateAnimation(0.0F, finalX, 0.0F, finalY);
            trickMove.setDuration(TurnTask.delayAfterDraw);
            trickMove.setRepeatCount(0);
            trickMove.initialize(cardHeight, cardWidth, 10, 10);
            // Pivot type 0 is Animation.ABSOLUTE, so the card grows around the deck centre given
            // in pixels.
            scale = new ScaleAnimation(1.0F, 1.35F, 1.0F, 1.35F, 0, deckX + cardHeight / 2, 0, deckY + cardWidth / 2);
            scale.setDuration(TurnTask.delayAfterDraw);
            scale.setRepeatCount(0);
            scale.initialize(cardHeight, cardWidth, 10, 10);
            // cardG1Index is the slot of the card G1 played. Cards between it and the target slide
            // one slot width (cardWidth + cardGap) toward it and are hidden from onDraw's normal
            // pass while their moving copies are drawn.
            int emptySlot = activity.game.cardG1Index;
            // Gap left of the target: slots emptySlot+1 up to and including index move left by one
            // slot.
            if(emptySlot < index)
            {
                trickDrawables = new ArrayList();
                for(int slot = emptySlot + 1; slot < index + 1; slot++)
                {
                    cardVisible[slot] = false;
                    handSlide = new TranslateAnimation(0.0F, -cardWidth - cardGap, 0.0F, 0.0F);
                    handSlide.setDuration(TurnTask.delayAfterDraw);
                    handSlide.setRepeatCount(0);
                    handSlide.initialize(10, 10, 10, 10);
                    // Each copy wraps the drawable currently in the array; updateHand below stores
                    // fresh getDrawable results there, leaving these copies with the old images
                    // and positions.
                    AnimatedDrawable shifted = new AnimatedDrawable(handDrawables[slot], handSlide);
                    trickDrawables.add(shifted);
                }

            } else
            if(emptySlot > index)
            {
                // Gap right of the target: slots from index up to emptySlot-1 move right; the loop
                // advances index itself, which is not read again.
                trickDrawables = new ArrayList();
                for(; index < emptySlot; index++)
                {
                    cardVisible[index] = false;
                    handSlide = new TranslateAnimation(0.0F, cardWidth + cardGap, 0.0F, 0.0F);
                    handSlide.setDuration(TurnTask.delayAfterDraw);
                    handSlide.setRepeatCount(0);
                    handSlide.initialize(10, 10, 10, 10);
                    AnimatedDrawable shifted = new AnimatedDrawable(handDrawables[index], handSlide);
                    trickDrawables.add(shifted);
                }

            }
            // The freed slot itself is hidden as well.
            cardVisible[emptySlot] = false;
        } else
        {
            // Pickup target: centre of the second-row slot at base size, measured from the deck
            // centre.
            int finalX = (playedX[index] + cardWidth / 2) - deckX - cardHeight / 2;
            int finalY = (playedY[index] + cardHeight / 2) - deckY - cardWidth / 2;
            collectMove = new TranslateAnimation(0.0F, finalX, 0.0F, finalY);
            collectMove.setDuration(TurnTask.delayAfterDraw);
            collectMove.setRepeatCount(0);
            collectMove.initialize(10, 10, 10, 10);
            scale = null;
        }
        Animation rotate = null;
        Animation rotation2 = null;
        if(!pickup)
        {
            // A quarter turn counter-clockwise about the deck centre brings the sideways card
            // upright.
            rotate = new RotateAnimation(0.0F, -90F, 0, deckX + cardHeight / 2, 0, deckY + cardWidth / 2);
            rotate.setRepeatCount(-1);
            rotate.setDuration(TurnTask.delayAfterDraw);
            rotate.initialize(cardHeight, cardWidth, 10, 10);
        } else
        {
            rotation2 = new RotateAnimation(0.0F, -90F, 0, deckX + cardHeight / 2, 0, deckY + cardWidth / 2);
            rotation2.setRepeatCount(-1);
            rotation2.setDuration(TurnTask.delayAfterDraw);
            rotation2.initialize(cardHeight, cardWidth, 10, 10);
        }
        if(!pickup)
        {
            // AnimationSet(true) makes the parts share one interpolator, so scale, rotation and
            // move run together over delayAfterDraw.
            AnimationSet animationset = new AnimationSet(true);
            animationset.addAnimation(scale);
            animationset.addAnimation(rotate);
            animationset.addAnimation(trickMove);
            trickDrawable = new AnimatedDrawable(deckBackRight, animationset);
        } else
        {
            AnimationSet animationset = new AnimationSet(true);
            animationset.addAnimation(rotation2);
            animationset.addAnimation(collectMove);
            collectDrawable = new AnimatedDrawable(deckBackLeft, animationset);
        }
        // Loads the new hand images now; the normal draw keeps the affected slots hidden until the
        // animation ends.
        updateHand();
        postInvalidate();
        // Each end listener receives lastPlay; the move built in this call is the one certain to
        // be non-null.
        if(collectMove != null)
            collectMove.setAnimationListener(new CardAnimationListener(this, lastPlay));
        if(trickMove != null)
            trickMove.setAnimationListener(new RoundEndAnimationListener(this, lastPlay));
        postInvalidate();
    }
    
    /**
     * Sends both table cards off the right edge while they shrink to half size and tilt by 20
     * degrees. When activity.game.wins(cardG1, cardG2) returns true they go down toward the bottom
     * and tilt counter-clockwise; otherwise they go up past the top and tilt clockwise. Both moves
     * last delayAfterTrick minus 10 ms and only leftCardSlide carries the DrawAnimationListener.
     */
    public final void animateTrickCards()
    {
        // Full view height, not getTableHeight, so the down move aims at the bottom of the whole
        // view.
        int height = getHeight();
        // The 0.0F term is zero, so the horizontal move is the width minus the card's x; a card at
        // 652 on a 1280 width moves 628.
        int leftDeltaX = (int)((float)MenuActivity.screenHeight - 0.0F * MenuActivity.scaleX - (float)cpuLeftX);
        // The down case ends with the card's top at height - cardHeight/2; the up case ends with
        // it cardHeight/2 above the view.
        int leftDeltaYDown = height - cpuLeftY - cardHeight / 2;
        int leftDeltaY = !activity.game.wins(activity.game.getCardG1(), activity.game.getCardG2()) ? -cpuLeftY - cardHeight / 2 : leftDeltaYDown;
        leftCardSlide = new TranslateAnimation(0.0F, leftDeltaX, 0.0F, leftDeltaY);
        leftCardSlide.setDuration(TurnTask.delayAfterTrick - 10);
        leftCardSlide.setRepeatCount(0);
        leftCardSlide.initialize(cardWidth, cardHeight, 10, 10);
        float degrees = -20F;
        if(!activity.game.wins(activity.game.getCardG1(), activity.game.getCardG2()))
            degrees = 20F;
        Animation leftRotate = new RotateAnimation(0.0F, degrees, 0, cpuLeftX + cardWidth / 2, 0, cpuLeftY + cardHeight / 2);
        leftRotate.setRepeatCount(-1);
        leftRotate.setDuration(TurnTask.delayAfterTrick - 10);
        leftRotate.initialize(cardWidth, cardHeight, 10, 10);
        Animation rightRotate = new RotateAnimation(0.0F, degrees, 0, cpuRightX + cardWidth / 2, 0, cpuRightY + cardHeight / 2);
        rightRotate.setRepeatCount(-1);
        rightRotate.setDuration(TurnTask.delayAfterTrick - 10);
        rightRotate.initialize(cardWidth, cardHeight, 10, 10);
        int rightDeltaX = (int)((float)MenuActivity.screenHeight - 0.0F * MenuActivity.scaleX - (float)cpuRightX);
        int rightDeltaYDown = height - cpuRightY - cardHeight / 2;
        int rightDeltaY = !activity.game.wins(activity.game.getCardG1(), activity.game.getCardG2()) ? -cpuRightY - cardHeight / 2 : rightDeltaYDown;
        rightCardSlide = new TranslateAnimation(0.0F, rightDeltaX, 0.0F, rightDeltaY);
        rightCardSlide.setDuration(TurnTask.delayAfterTrick - 10);
        rightCardSlide.setRepeatCount(0);
        rightCardSlide.initialize(cardWidth, cardHeight, 10, 10);
        // Both shrink around the card centre given in absolute pixels.
        ScaleAnimation rightShrink = new ScaleAnimation(1.0F, 0.5F, 1.0F, 0.5F, 0, cpuRightX + cardWidth / 2, 0, cpuRightY + cardHeight / 2);
        rightShrink.setDuration(TurnTask.delayAfterTrick - 10);
        rightShrink.setRepeatCount(0);
        rightShrink.initialize(cardWidth, cardHeight, 10, 10);
        ScaleAnimation leftShrink = new ScaleAnimation(1.0F, 0.5F, 1.0F, 0.5F, 0, cpuLeftX + cardWidth / 2, 0, cpuLeftY + cardHeight / 2);
        leftShrink.setDuration(TurnTask.delayAfterTrick - 10);
        leftShrink.setRepeatCount(0);
        leftShrink.initialize(cardWidth, cardHeight, 10, 10);
        AnimationSet animation1 = new AnimationSet(true);
        animation1.addAnimation(rightShrink);
        animation1.addAnimation(rightRotate);
        animation1.addAnimation(rightCardSlide);
        AnimationSet animation2 = new AnimationSet(true);
        animation2.addAnimation(leftShrink);
        animation2.addAnimation(leftRotate);
        animation2.addAnimation(leftCardSlide);
        leftCardAnim = new AnimatedDrawable(cpuLeftBack, animation2);
        rightCardAnim = new AnimatedDrawable(cpuRightBack, animation1);
        leftCardSlide.setAnimationListener(new DrawAnimationListener(this));
        postInvalidate();
    }
    
    /**
     * Marks hand slot index as raised by 25 scaled pixels. onDraw stops drawing it in place and
     * animateCardsSlide with isLast set animates it; lowerCard clears the mark.
     */
    public final void liftCardUp(int index)
    {
        liftOffsets[index] = (int)(-25F * MenuActivity.scale);
    }
    
    /**
     * Moves second-row card chosenIndex onto the right-hand table spot, growing it from 1.0 to 1.2
     * around its top-left corner. Nothing is invalidated here, so the move shows on the next
     * onDraw, which also hides that slot in the second row while pileCardMove is non-null.
     */
    public final void animateOpponentCard()
    {
        int finalY = cpuRightY - playedY[activity.game.chosenIndex];
        int finalX = cpuRightX - playedX[activity.game.chosenIndex];
        pileCardMove = new TranslateAnimation(0.0F, finalX, 0.0F, finalY);
        pileCardMove.setDuration(TurnTask.delayPlayCard);
        pileCardMove.setRepeatCount(0);
        pileCardMove.initialize(10, 10, 10, 10);
        ScaleAnimation grow = new ScaleAnimation(1.0F, 1.2F, 1.0F, 1.2F, 0, playedX[activity.game.chosenIndex], 0, playedY[activity.game.chosenIndex]);
        grow.setDuration(TurnTask.delayPlayCard);
        grow.setRepeatCount(0);
        grow.initialize(cardWidth, cardHeight, 10, 10);
        AnimationSet animationset = new AnimationSet(true);
        animationset.addAnimation(grow);
        animationset.addAnimation(pileCardMove);
        Drawable drawable = null;
        // A chosenIndex outside 0 to 9 leaves drawable null.
        if(activity.game.chosenIndex == 0)
            drawable = backDrawables[0];
        else
        if(activity.game.chosenIndex == 1)
            drawable = backDrawables[1];
        else
        if(activity.game.chosenIndex == 2)
            drawable = backDrawables[2];
        else
        if(activity.game.chosenIndex == 3)
            drawable = backDrawables[3];
        else
        if(activity.game.chosenIndex == 4)
            drawable = backDrawables[4];
        else
        if(activity.game.chosenIndex == 5)
            drawable = backDrawables[5];
        else
        if(activity.game.chosenIndex == 6)
            drawable = backDrawables[6];
        else
        if(activity.game.chosenIndex == 7)
            drawable = backDrawables[7];
        else
        if(activity.game.chosenIndex == 8)
            drawable = backDrawables[8];
        else
        if(activity.game.chosenIndex == 9)
            drawable = backDrawables[9];
        pileCardDrawable = new AnimatedDrawable(drawable, animationset);
        // EndTurnAnimationListener receives the end of the move.
        pileCardMove.setAnimationListener(new EndTurnAnimationListener(this));
    }
    
    /**
     * Clears the raised mark set by liftCardUp, so onDraw draws the slot in place again.
     */
    public final void lowerCard(int index)
    {
        liftOffsets[index] = 0;
    }
    
    /**
     * cardG1Index is the hand slot of the card being played; it moves to the left-hand table
     * spot.
     */
    public final void animatePlayerCard()
    {
        // Movement from hand slot cardG1Index to the left-hand table spot at cpuLeftX, cpuLeftY.
        int finalY = cpuLeftY - handY[activity.game.cardG1Index];
        int finalX = cpuLeftX - handX[activity.game.cardG1Index];
        playedCardMove = new TranslateAnimation(0.0F, finalX, 0.0F, finalY);
        playedCardMove.setDuration(TurnTask.delayPlayCard);
        playedCardMove.setRepeatCount(0);
        playedCardMove.initialize(10, 10, 10, 10);
        // 0.8888889 is 1.2 / 1.35, so a hand card drawn at 1.35 ends at the 1.2 size of a table
        // card.
        ScaleAnimation shrink = new ScaleAnimation(1.0F, 0.8888889F, 1.0F, 0.8888889F, 0, handX[activity.game.cardG1Index], 0, handY[activity.game.cardG1Index]);
        shrink.setDuration(TurnTask.delayPlayCard);
        shrink.setRepeatCount(0);
        // initialize gets the 1.35-scaled size, the size the hand card is drawn at.
        shrink.initialize((int)((float)cardWidth * 1.35F), (int)((float)cardHeight * 1.35F), 10, 10);
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(shrink);
        set.addAnimation(playedCardMove);
        playedCardDrawable = new AnimatedDrawable(handDrawables[activity.game.cardG1Index], set);
        // ScoreAnimationListener receives the end of the move.
        playedCardMove.setAnimationListener(new ScoreAnimationListener(this));
    }

    /**
     * Enlarges second-row slot index (size slot index + 10), moves it left and half a card down,
     * and marks it face up. With cardWidth 112 and cardHeight 184 it grows 12, moves 6 left and 92
     * down. A negative index or an existing selection makes it do nothing; as with selectCard, the
     * change shows after setCardImage resets the bounds.
     */
    public final void selectPlayedCard(int index)
    {
        if(index >= 0)
            if(!playedSelected)
            {
                playedSelected = true;
                drawWidths[index + 10] += (20 * cardWidth) / cardHeight;
                drawHeights[index + 10] += (20 * cardWidth) / cardHeight;
                playedX[index] -= (10 * cardWidth) / cardHeight;
                // The compound assignment casts the float sum back to int.
                playedY[index] += cardHeight / 2F;
                faceUp[index] = true;
            }
    }
    
    /**
     * Hides the toast bar from the next frame on.
     */
    public final void hideToast()
    {
        toastVisible = false;
    }
    
    /**
     * Reverses selectPlayedCard with the same amounts and turns the card face down again; it needs
     * the index that was selected.
     */
    public final void deselectPlayedCard(int index)
    {
        if(playedSelected)
        {
            playedSelected = false;
            drawWidths[index + 10] -= (20 * cardWidth) / cardHeight;
            drawHeights[index + 10] -= (20 * cardWidth) / cardHeight;
            playedX[index] += (10 * cardWidth) / cardHeight;
            playedY[index] -= cardHeight / 2F;
            faceUp[index] = false;
        }
    }
    
    /**
     * Records the phase in which G1's card was chosen, so that handleTurn can go on with it after
     * a failed send.
     */
    public final void commitSelectedCard()
    {
        // handleTurn acts only when this saved value is GIOCA1, GIOCA2 or null.
        activity.game.setLastPhase(activity.game.getPhase());
    }
    
    /**
     * Removes any touch listener and clears gameListenerActive; onStartPlay and onAcceptRematch
     * call it before installing another one.
     */
    public final void disableTouch()
    {
        gameListenerActive = false;
        setOnTouchListener(null);
    }
    
    /**
     * Raises second-row slot index by 25 scaled pixels and marks it face up; onDraw then stops
     * drawing it in place, and animateCardsSlide with isLast false moves it.
     */
    public final void liftHandCard(int index)
    {
        liftFlags[index] = (int)(25F * MenuActivity.scale);
        faceUp[index] = true;
    }
    
    /**
     * Height left for the table. When CardImages.enabled is set, the ad banner's height is
     * subtracted, or 50 pixels while the banner is missing or not yet measured; 720 with a
     * 100-pixel banner gives 620.
     */
    public final int getTableHeight()
    {
        if(!CardImages.enabled)
            return getHeight();
        if(activity.adView != null && activity.adView.getHeight() > 0)
            return getHeight() - activity.adView.getHeight();
        else
            return getHeight() - 50;
    }
    
    /**
     * Rebuilds every slot position from the current sizes, which also drops the offsets added by
     * selectCard and selectPlayedCard.
     */
    public final void computeCardPositions()
    {
        // The bottom of a 1.35-scaled hand card sits a fifth of a bar inside the bottom bar: 668 -
        // 248.4 + 10.4 gives 430.
        handY[0] = (int)((float)bottomBarY - (float)cardHeight * 1.35F + (double)barHeight * 0.2);
        handX[0] = (int)(1.0F * MenuActivity.scaleYCopy);
        for(int i = 1; i < 10; i++)
        {
            handX[i] = handX[i - 1] + cardWidth + cardGap;
            handY[i] = handY[0];
        }

        for(int i = 0; i < 10; i++)
        {
            playedX[i] = handX[i];
            // Second-row cards start two thirds of a card above the top bar's lower edge; with a
            // 52-pixel bar and height 184 the top is at -68, and only the part below the bar shows
            // once the bar is drawn over it.
            playedY[i] = topBarY + barHeight + 2 - (cardHeight * 2) / 3;
        }

        // The right-hand table spot sits after four hand slots; its y centres the card on the
        // deck's centre line.
        cpuRightX = (int)(MenuActivity.scaleYCopy * 5F + (float)((cardWidth + cardGap) * 4));
        cpuRightY = (deckY + cardWidth / 2) - cardHeight / 2;
        // The left-hand spot lies one gap and a 1.2-scaled card width further right.
        cpuLeftX = (int)(MenuActivity.scaleYCopy * 5F + (float)((cardWidth + cardGap) * 4) + (float)cardGap + (float)cardWidth * 1.2F);
        cpuLeftY = cpuRightY;
    }
    
    /**
     * Undoes liftHandCard: clears the raised mark and turns the card face down.
     */
    public final void clearCardLift(int index)
    {
        liftFlags[index] = 0;
        faceUp[index] = false;
    }
    
    /**
     * Continues after commitSelectedCard. If the saved phase is GIOCA1 or GIOCA2 it resends
     * online, plays G1's chosen card through TurnController, rebuilds positions and clears the
     * drag state before redrawing; if no phase was saved it redraws and lets TurnTask play the
     * turn. Any other saved phase leaves everything unchanged. A GameException from the resend or
     * play goes to the caller.
     */
    public final void handleTurn() throws GameException
    {
        if((activity.game.getLastPhase() == GameState.GIOCA1 || activity.game.getLastPhase() == GameState.GIOCA2))
        {
            if(MenuActivity.onlineGame)
                activity.session.retrySend();
            TurnController.playHumanCard(activity.game, this);
            // Rebuilding positions before updateHand puts the hand back in its row after a drag or
            // selection.
            computeCardPositions();
            touchedCard = -1;
            dragStartX = -1F;
            dragStartY = -1F;
            dragX = -1F;
            dragY = -1F;
            updateHand();
            invalidate();
        } else 
        if(activity.game.getLastPhase() == null)
        {
            // No saved phase: TurnTask decides the next turn itself.
            computeCardPositions();
            updateHand();
            invalidate();
            TurnTask.playTurn(activity.game, this);
        }
    }
    
    /**
     * Starts play in phase MOSTRA_CUCITA1 with the move state for whoever has the turn. Touch is
     * removed first and the game listener is installed only on G1's turn, so no listener is active
     * during G2's turn.
     */
    protected final void onStartPlay()
    {
        disableTouch();
        activity.game.setPhase(GameState.MOSTRA_CUCITA1);
        if(activity.game.isG1Turn())
        {
            activity.game.setG1Turn(true);
            activity.game.state = Move.GIOCA_G1;
            settaListenerGioco(gameTouchListener);
        } else
        {
            activity.game.setG1Turn(false);
            activity.game.state = Move.GIOCA_G2;
        }
        updateHand();
        postInvalidate();
    }
    
    /**
     * Handles the player's acceptance of a rematch or rivincita. When the other side has already
     * accepted, the next game starts at once: REMATCH moves to the next mode, RIVINCITA resets the
     * mode to 1 and all scores. Otherwise the phase records the local acceptance and the host,
     * when online, prepares and sends the next state ahead. Each send failure sets PROBLEMI_RETE,
     * installs errorTouchListener and returns.
     */
    public final void onAcceptRematch()
    {
        disableTouch();
        if(activity.game.getPhase() == GameState.REMATCH_ACCETTATA_ALTRO || activity.game.getPhase() == GameState.RIVINCITA_ACCETTATA_ALTRO)
        {
            if(activity.game.getPhase() == GameState.REMATCH_ACCETTATA_ALTRO)
                activity.game.setMode(activity.game.getMode() + 1);
            else
            {
                activity.game.setMode(1);
                activity.game.playerTotalPoints = 0;
                activity.game.pcTotalPoints = 0;
                activity.game.getPlayerG1().setPlayerNumber(0);
                activity.game.getPlayerG2().setPlayerNumber(0);
            }
            // && binds tighter than ||, so this branch runs when isLocalFirst() is true, or when the
            // match is a started room match that is not online and has a session. The host, or
            // that offline room case, builds the next game; online non-hosts take the else-if
            // branch and load the state they were sent.
            if(!MenuActivity.onlineGame && MenuActivity.onlineBotGame && activity.session != null && activity.session.matchStarted || activity.isLocalFirst())
            {
                // cloneMatch keeps totals and mode, so the changes just made carry into the new
                // game.
                activity.game = cloneMatch(activity.game);
                try
                {
                    if(MenuActivity.onlineGame)
                        activity.session.sendNextState(activity.game);
                }
                catch(GameException ge)
                {
                    activity.game.setPhase(GameState.PROBLEMI_RETE);
                    setOnTouchListener(errorTouchListener);
                    postInvalidate();
                    return;
                }
                // Reached only after a successful send: the countdown stops and the session is
                // told about the new game.
                activity.session.stopCountdown();
                activity.session.onGameStateChanged(activity.game);
                // On G1's turn the next turn runs now; otherwise a TurnTask runs after a random 0
                // to 3999 ms.
                if(activity.game.isG1Turn())
                    TurnTask.playTurn(activity.game, TressetteActivity.tableView);
                else
                    (new Timer()).schedule(new TurnTask(activity.game, TressetteActivity.tableView), random.nextInt(4000));
                RoomSession.connectionState = 2;
                pendingSelection = -1;
                invalidate();
            } else
            if(MenuActivity.onlineGame)
            {
                // Loads the state sent by the other side, then clears it so it is applied only
                // once.
                activity.applyRemoteState(activity.session.gameData);
                activity.session.gameData = null;
                activity.session.stopCountdown();
                activity.session.onGameStateChanged(activity.game);
                try
                {
                    if(MenuActivity.onlineGame)
                        activity.session.sendKnockNo();
                }
                catch(GameException gx)
                {
                    activity.session.stopCountdown();
                    activity.game.setPhase(GameState.PROBLEMI_RETE);
                    setOnTouchListener(errorTouchListener);
                    postInvalidate();
                    return;
                }
                TurnTask.playTurn(activity.game, this);
            }
        } else
        {
            // First acceptance: the phase records that this side has accepted.
            if(activity.game.getPhase() == GameState.RIVINCITA)
                activity.game.setPhase(GameState.RIVINCITA_ACCETTATA_ME);
            else
                activity.game.setPhase(GameState.REMATCH_ACCETTATA_ME);
            if(MenuActivity.onlineGame && activity.session != null && activity.isLocalFirst())
            {
                // The next game is built now and kept in the session, apart from activity.game,
                // which stays in the accepted phase.
                activity.session.gameState = cloneMatch(activity.game);
                try
                {
                    activity.session.sendNextState(activity.session.gameState);
                }
                catch(GameException ge)
                {
                    activity.game.setPhase(GameState.PROBLEMI_RETE);
                    setOnTouchListener(errorTouchListener);
                    postInvalidate();
                    return;
                }
                activity.session.stopCountdown();
                activity.session.onGameStateChanged(activity.game);
                pendingSelection = -1;
                invalidate();
            } else
            {
                // Non-host or offline path: the countdown stops and, online, sendKnockNo is sent.
                activity.session.stopCountdown();
                try
                {
                    if(MenuActivity.onlineGame)
                        activity.session.sendKnockNo();
                    // A started bot game with no network closes the activity instead of waiting.
                    if(MenuActivity.onlineBotGame && activity.session.matchStarted && !NetworkUtils.isNetworkAvailable(activity))
                    {
                        activity.finish();
                        return;
                    }
                }
                catch(GameException gx)
                {
                    activity.session.stopCountdown();
                    activity.game.setPhase(GameState.PROBLEMI_RETE);
                    setOnTouchListener(errorTouchListener);
                    postInvalidate();
                    return;
                }
                pendingSelection = -1;
            }
        }
    }

    /**
     * Draws one frame: clears ended animations, builds the action label, then draws either an
     * overlay screen or the table. Table order is deck, second row, table cards, hand, selected
     * card, running animations, status bar, toast, and last any dragged card.
     */
    @Override
    protected final void onDraw(Canvas canvas)
    {
        // While the view has no real size yet, getTableHeight is zero or negative, so bottomBarY is
        // at or below 10 and the first real frame redoes the layout. A change in usable height,
        // such as the ad banner getting measured, also triggers a new layout.
        if(bottomBarY <= 10 || bottomBarY != getTableHeight() - barHeight)
            computeLayout();
        // While resumed is set only the background is drawn.
        if(MenuActivity.resumed)
        {
            MenuActivity.screenHeight = getWidth();
            if(CardImages.background != null)
            {
                CardImages.background.setBounds(0, 0, MenuActivity.screenHeight, MenuActivity.screenWidth); 
                CardImages.background.draw(canvas);
            }
            return;
        }
        // The flag keeps the dialog from opening again on later frames.
        if(connectionErrors > 0 && !connectionWarned)
        {
            connectionWarned = true;
            DialogHelper.showReconnectDialog(activity, this, activity.getString(R.string.msg_attenzione), activity.getString(R.string.msg_connection_error_enable_cpu)).show();
        }
        // Ended animations are cleared first, so the hide conditions below see null and the
        // resting cards appear again in the same frame.
        if(sweepAnim != null && sweepAnim.hasEnded())
            sweepAnim = null;
        if(trickMove != null && trickMove.hasEnded())
        {
            trickMove = null;
            trickDrawables = null;
        }
        if(collectMove != null && collectMove.hasEnded())
            collectMove = null;
        if(fadeAnim != null && fadeAnim.hasEnded())
            fadeAnim = null;
        if(leftCardSlide != null && leftCardSlide.hasEnded())
            leftCardSlide = null;
        if(rightCardSlide != null && rightCardSlide.hasEnded())
            rightCardSlide = null;
        if(pileCardMove != null && pileCardMove.hasEnded())
            pileCardMove = null;
        if(playedCardMove != null && playedCardMove.hasEnded())
            playedCardMove = null;
        if(slideAnim != null && slideAnim.hasEnded())
            slideAnim = null;
        // screenHeight takes the view width, which the layout code uses as the horizontal extent.
        MenuActivity.screenHeight = getWidth();
        if(CardImages.background != null)
        {
            CardImages.background.setBounds(0, 0, MenuActivity.screenHeight, MenuActivity.screenWidth); 
            CardImages.background.draw(canvas);
        }
        tableCards = activity.game.getHands();
        // Label indexed by the Move constant's ordinal, as filled in by the constructor.
        String actionText = Move.labels[activity.game.getState().ordinal()];
        // When variant is 1, the three end-of-match states take the label three entries earlier in
        // Move.labels; for example an ordinal of 14 reads labels[11].
        if(activity.game.variant == 1 && (activity.game.getState() == Move.FINE_MATCH_PATTA || activity.game.getState() == Move.FINE_MATCH_VINCE_G1 || activity.game.getState() == Move.FINE_MATCH_VINCE_G2))
            actionText = Move.labels[activity.game.getState().ordinal() - 3];
        // For suit and accuse states the name always comes first, G1's upper-cased and G2's as
        // stored.
        if(activity.game.getState() == Move.GIOCA_BASTONI || activity.game.getState() == Move.GIOCA_COPPE || activity.game.getState() == Move.GIOCA_DENARE || activity.game.getState() == Move.GIOCA_SPADE || activity.game.getState() == Move.ACCUSO_NAPOLI || activity.game.getState() == Move.ACCUSO_BONGIOCO || activity.game.getState() == Move.ACCUSO_NAPOLI_E_BONGIOCO)
            if(activity.game.isG1Turn())
                actionText = (new StringBuilder(String.valueOf(MenuActivity.playerName.toUpperCase()))).append(" ").append(actionText).toString();
            else
                actionText = (new StringBuilder(String.valueOf(activity.game.getPlayerG2().getName()))).append(" ").append(actionText).toString();
        // For G1's own states English puts the name first and any other locale after, so label "X"
        // with name "player1" becomes "PLAYER1 X" or "X PLAYER1".
        if(activity.game.getState() == Move.VINCE_G1 || activity.game.getState() == Move.GIOCA_G1 || activity.game.getState() == Move.PESCA_G1 || activity.game.getState() == Move.ACCUSA_G1 || activity.game.getState() == Move.FINE_PARTITA_VINCE_G1 || activity.game.getState() == Move.FINE_MATCH_VINCE_G1)
            if(englishLocale)
                actionText = (new StringBuilder(String.valueOf(MenuActivity.playerName.toUpperCase()))).append(" ").append(actionText).toString();
            else
                actionText = (new StringBuilder(String.valueOf(actionText))).append(" ").append(MenuActivity.playerName.toUpperCase()).toString();
        // Same rule for G2's states, using G2's name unchanged.
        if(activity.game.getState() == Move.VINCE_G2 || activity.game.getState() == Move.GIOCA_G2 || activity.game.getState() == Move.PESCA_G2 || activity.game.getState() == Move.ACCUSA_G2 || activity.game.getState() == Move.FINE_PARTITA_VINCE_G2 || activity.game.getState() == Move.FINE_MATCH_VINCE_G2)
            if(englishLocale)
                actionText = (new StringBuilder(String.valueOf(activity.game.getPlayerG2().getName()))).append(" ").append(actionText).toString();
            else
                actionText = (new StringBuilder(String.valueOf(actionText))).append(" ").append(activity.game.getPlayerG2().getName()).toString();
        // Phase-based texts replace the move label; end and rivincita phases show no label.
        if(activity.game.getPhase() == GameState.FINEMATCH || activity.game.getPhase() == GameState.FINE_ROUND || activity.game.getPhase() == GameState.RIVINCITA || activity.game.getPhase() == GameState.RIVINCITA_ACCETTATA_ALTRO || activity.game.getPhase() == GameState.RIVINCITA_RIFIUTATA_ALTRO)
            actionText = "";
        else
        if(activity.game.getPhase() == GameState.ATTESA_GIOCATORE_RETE)
            actionText = activity.getString(R.string.op_attesa_avversario);
        else
        if(activity.game.getPhase() == GameState.ATTESA_GIOCATORE_CONFERMATO_ALTRO || activity.game.getPhase() == GameState.ATTESA_GIOCATORE_RETE_RICEVUTO)
            actionText = activity.getString(R.string.op_avversario_disponibile);
        else
        if(activity.game.getPhase() == GameState.ATTESA_GIOCATORE_CONFERMATO_ME)
            actionText = activity.getString(R.string.op_attesa_risposta);
        else
        if(activity.game.getPhase() == GameState.RIVINCITA_ACCETTATA_ME)
            actionText = activity.getString(R.string.op_attesa_risposta);
        else
        if(activity.game.getPhase() == GameState.VINCI_X_TIMEOUT || activity.game.getPhase() == GameState.PERDI_X_TIMEOUT)
            actionText = activity.getString(R.string.op_timeout_scaduto);
        else
        if(activity.game.getPhase() == GameState.PROBLEMI_RETE)
            actionText = activity.getString(R.string.op_errore_rete);
        else
        if(activity.game.getPhase() == GameState.ABBANDONO)
            actionText = activity.getString(R.string.op_ritiro_avversario);
        // These phases draw only the status bar and the ResultOverlayView message and return, so
        // no cards are drawn. The toast is hidden here and in the rivincita phases but kept for
        // round end and rematch.
        if(activity.game.getPhase() == GameState.VINCI_X_TIMEOUT || activity.game.getPhase() == GameState.PERDI_X_TIMEOUT || activity.game.getPhase() == GameState.PROBLEMI_RETE || activity.game.getPhase() == GameState.ABBANDONO)
        {
            toastVisible = false;
            drawStatusBar(canvas, actionText);
            ResultOverlayView.drawMessage(canvas, activity, this, activity.game);
            return;
        }
        if(activity.game.getPhase() == GameState.FINE_ROUND || activity.game.getPhase() == GameState.CHECK_TORNEO)
        {
            drawStatusBar(canvas, actionText);
            ResultOverlayView.drawMessage(canvas, activity, this, activity.game);
            return;
        }
        if(activity.game.getPhase() == GameState.RIVINCITA || activity.game.getPhase() == GameState.RIVINCITA_ACCETTATA_ALTRO || activity.game.getPhase() == GameState.RIVINCITA_ACCETTATA_ME || activity.game.getPhase() == GameState.RIVINCITA_RIFIUTATA_ALTRO)
        {
            toastVisible = false;
            drawStatusBar(canvas, actionText);
            ResultOverlayView.drawMessage(canvas, activity, this, activity.game);
            return;
        }
        if(activity.game.getPhase() == GameState.REMATCH || activity.game.getPhase() == GameState.REMATCH_ACCETTATA_ALTRO || activity.game.getPhase() == GameState.REMATCH_ACCETTATA_ME)
        {
            drawStatusBar(canvas, actionText);
            ResultOverlayView.drawMessage(canvas, activity, this, activity.game);
            return;
        }
        // Waiting room: the player's panel sits at the bottom and, once an opponent is known, the
        // opponent's at the top, each with four text rows.
        if(activity.game.getPhase() == GameState.ATTESA_GIOCATORE_RETE || activity.game.getPhase() == GameState.ATTESA_GIOCATORE_CONFERMATO_ME || activity.game.getPhase() == GameState.ATTESA_GIOCATORE_CONFERMATO_ALTRO || activity.game.getPhase() == GameState.ATTESA_GIOCATORE_RETE_RICEVUTO)
        {
            drawStatusBar(canvas, actionText);
            Context context = activity;
            MatchInfo playerInfo = MenuActivity.gameData;
            MatchInfo opponentInfo = activity.matchInfo;
            int width = getWidth();
            int usableHeight = getTableHeight();
            int headerHeight = (int)(32F * MenuActivity.scale);
            int headerTop = (int)(0.0F * MenuActivity.scale);
            int footerTop = usableHeight - headerHeight;
            Drawable playerPanel = context.getResources().getDrawable(R.drawable.schedafree2);
            Drawable opponentPanel = context.getResources().getDrawable(R.drawable.schedafree2);
            // Usable height 620 at scale 2 gives footerTop 556, panelHeight 206, rowHeight 34,
            // rowGap 6, a top panel starting at 70 and its first row at 88.
            int panelHeight = (int)((float)(footerTop - (headerTop + headerHeight)) * 0.42F);
            int panelMargin = (int)(3F * MenuActivity.scaleYCopy);
            int panelLeft = (int)MenuActivity.scaleX;
            int opponentPanelTop = headerHeight + headerTop + panelMargin;
            int textIndent = (int)(13F * MenuActivity.scaleY);
            int rowHeight = panelHeight / 6;
            int rowGap = rowHeight / 5;
            int panelX = panelLeft;
            int panelWidth = width - panelLeft;
            int opponentRow1 = rowGap * 3 + opponentPanelTop;
            int opponentRow2 = opponentRow1 + rowHeight + rowGap;
            int opponentRow3 = opponentRow2 + rowHeight + rowGap;
            int opponentRow4 = opponentRow3 + rowHeight + rowGap;
            opponentPanel.setBounds(panelX, opponentPanelTop, panelX + panelWidth, opponentPanelTop + panelHeight);
            int playerPanelTop = footerTop - panelHeight - panelMargin;
            int playerRow1 = rowGap * 3 + playerPanelTop;
            int playerRow2 = playerRow1 + rowHeight + rowGap;
            int playerRow3 = playerRow2 + rowHeight + rowGap;
            int playerRow4 = rowGap + (playerRow3 + rowHeight);
            playerPanel.setBounds(panelX, playerPanelTop, panelWidth + panelX, playerPanelTop + panelHeight);
            playerPanel.draw(canvas);
            Paint messagePaint = new Paint(1);
            messagePaint.setTextSize(16F * MenuActivity.scaleY);
            messagePaint.setColor(-1);
            messagePaint.setTypeface(Typeface.SERIF);
            Paint labelPaint = new Paint(1);
            labelPaint.setTextAlign(android.graphics.Paint.Align.LEFT);
            labelPaint.setTextSize(16F * MenuActivity.scaleX);
            labelPaint.setColor(0xff000000);
            labelPaint.setFakeBoldText(true);
            Paint valuePaint = new Paint(1);
            valuePaint.setTextAlign(android.graphics.Paint.Align.LEFT);
            valuePaint.setTextSize(16F * MenuActivity.scaleX);
            valuePaint.setColor(0xff000000);
            android.graphics.Paint.FontMetrics fontMetrics = labelPaint.getFontMetrics();
            float halfRow = rowHeight / 2;
            // Baseline offset that centres text in a row, computed as in drawStatusBar.
            int textOffset = (int)(halfRow - (fontMetrics.descent + fontMetrics.ascent) / 2.0F);
            String nameLabel = context.getString(R.string.dialog_username);
            String cityLabel = context.getString(R.string.dialog_city);
            String percentLabel = context.getString(R.string.msg_percentuale);
            String recordLabel = context.getString(R.string.msg_record);
            context.getString(R.string.msg_vs);
            String playedLabel = (new StringBuilder(String.valueOf(context.getString(R.string.giocate)))).append(": ").toString();
            String wonLabel = (new StringBuilder(" ")).append(context.getString(R.string.vinte)).append(": ").toString();
            String lostLabel = (new StringBuilder(" ")).append(context.getString(R.string.perse)).append(": ").toString();
            // Label widths measured for the player rows are reused for the opponent rows, so both
            // panels' values start at the same x.
            float nameWidth = labelPaint.measureText(nameLabel);
            canvas.drawText(nameLabel, (float)(panelX + textIndent), (float)(playerRow1 + textOffset), labelPaint);
            canvas.drawText((new StringBuilder(" ")).append(MenuActivity.playerName).toString(), (float)(panelX + textIndent) + nameWidth, (float)(playerRow1 + textOffset), valuePaint);
            float cityWidth = labelPaint.measureText(cityLabel);
            canvas.drawText(cityLabel, (float)(panelX + textIndent), (float)(playerRow2 + textOffset), labelPaint);
            canvas.drawText((new StringBuilder(" ")).append(MenuActivity.playerPlace).toString(), (float)(panelX + textIndent) + cityWidth, (float)(playerRow2 + textOffset), valuePaint);
            float percentWidth = labelPaint.measureText(percentLabel);
            canvas.drawText(percentLabel, (float)(panelX + textIndent), (float)(playerRow3 + textOffset), labelPaint);
            canvas.drawText((new StringBuilder(" ")).append(playerInfo.winPercentage).append("%").toString(), (float)(panelX + textIndent) + percentWidth, (float)(playerRow3 + textOffset), valuePaint);
            float recordWidth = labelPaint.measureText(recordLabel);
            canvas.drawText(recordLabel, (float)(panelX + textIndent), (float)(playerRow4 + textOffset), labelPaint);
            canvas.drawText((new StringBuilder(" ")).append(playedLabel).append(playerInfo.getGamesPlayed()).append(wonLabel).append(playerInfo.gamesWon).append(lostLabel).append(playerInfo.gamesLost).toString(), (float)(panelX + textIndent) + recordWidth, (float)(playerRow4 + textOffset), valuePaint);
            messagePaint.setTextAlign(android.graphics.Paint.Align.CENTER);
            // Midpoint between the two panels, where the centred message goes.
            int centerY = (playerPanelTop - (opponentPanelTop + panelHeight)) / 2 + opponentPanelTop + panelHeight;
            // Until an opponent is found only the waiting text is drawn, without the top panel.
            if(activity.game.getPhase().equals(GameState.ATTESA_GIOCATORE_RETE))
                canvas.drawText(context.getString(R.string.msg_attesa_avversario), width / 2, centerY, messagePaint);
            else
            {
                opponentPanel.draw(canvas);
                canvas.drawText(nameLabel, (float)(panelX + textIndent), (float)(opponentRow1 + textOffset), labelPaint);
                canvas.drawText((new StringBuilder(" ")).append(opponentInfo.name).toString(), (float)(panelX + textIndent) + nameWidth, (float)(opponentRow1 + textOffset), valuePaint);
                canvas.drawText(cityLabel, (float)(panelX + textIndent), (float)(opponentRow2 + textOffset), labelPaint);
                canvas.drawText((new StringBuilder(" ")).append(opponentInfo.region).toString(), (float)(panelX + textIndent) + cityWidth, (float)(opponentRow2 + textOffset), valuePaint);
                canvas.drawText(percentLabel, (float)(panelX + textIndent), (float)(opponentRow3 + textOffset), labelPaint);
                canvas.drawText((new StringBuilder(" ")).append(opponentInfo.winPercentage).append("%").toString(), (float)(panelX + textIndent) + percentWidth, (float)(opponentRow3 + textOffset), valuePaint);
                canvas.drawText(recordLabel, (float)(panelX + textIndent), (float)(opponentRow4 + textOffset), labelPaint);
                canvas.drawText((new StringBuilder(" ")).append(playedLabel).append(opponentInfo.getGamesPlayed()).append(wonLabel).append(opponentInfo.gamesWon).append(lostLabel).append(opponentInfo.gamesLost).toString(), (float)(panelX + textIndent) + recordWidth, (float)(opponentRow4 + textOffset), valuePaint);
                labelPaint.setTextAlign(android.graphics.Paint.Align.CENTER);
                // ATTESA_GIOCATORE_CONFERMATO_ME shows msg_attesa_conferma and the other confirmed
                // phases msg_inizio, each followed by msg_annulla.
                String startMessage = activity.game.getPhase() == GameState.ATTESA_GIOCATORE_CONFERMATO_ME ? context.getString(R.string.msg_attesa_conferma) : context.getString(R.string.msg_inizio);
                canvas.drawText((new StringBuilder(String.valueOf(startMessage))).append("  ").append(context.getString(R.string.msg_annulla)).toString(), width / 2, (float)centerY + 5F * MenuActivity.scaleY, messagePaint);
            }
            return;
        }
        // Count and deck appear only while cards remain.
        if(activity.game.deckSize() > 0)
        {
            canvas.drawText((new StringBuilder()).append(activity.game.deckSize()).toString(), scoreX, scoreY, smallTextPaint);
            deckBack.setBounds(deckX, deckY, deckX + cardHeight, deckY + cardWidth);
            deckBack.draw(canvas);
        }
        // The second row is drawn only when one of the two display settings is on.
        if(Settings.showFaceUp(activity) || Settings.showBack(activity))
        {
            // A second-row card is skipped when its slot is empty, lifted, or currently moving
            // under pileCardMove (chosenIndex) or collectMove (cardG2Index), so the animated copy
            // is not drawn twice.
            if(tableCards[1][0] != null && liftFlags[0] == 0 && (pileCardMove == null || pileCardMove != null && activity.game.chosenIndex != 0) && (collectMove == null || collectMove != null && activity.game.cardG2Index != 0))
                backDrawables[0].draw(canvas);
            if(tableCards[1][1] != null && liftFlags[1] == 0 && (pileCardMove == null || pileCardMove != null && activity.game.chosenIndex != 1) && (collectMove == null || collectMove != null && activity.game.cardG2Index != 1))
                backDrawables[1].draw(canvas);
            if(tableCards[1][2] != null && liftFlags[2] == 0 && (pileCardMove == null || pileCardMove != null && activity.game.chosenIndex != 2) && (collectMove == null || collectMove != null && activity.game.cardG2Index != 2))
                backDrawables[2].draw(canvas);
            if(tableCards[1][3] != null && liftFlags[3] == 0 && (pileCardMove == null || pileCardMove != null && activity.game.chosenIndex != 3) && (collectMove == null || collectMove != null && activity.game.cardG2Index != 3))
                backDrawables[3].draw(canvas);
            if(tableCards[1][4] != null && liftFlags[4] == 0 && (pileCardMove == null || pileCardMove != null && activity.game.chosenIndex != 4) && (collectMove == null || collectMove != null && activity.game.cardG2Index != 4))
                backDrawables[4].draw(canvas);
            if(tableCards[1][5] != null && liftFlags[5] == 0 && (pileCardMove == null || pileCardMove != null && activity.game.chosenIndex != 5) && (collectMove == null || collectMove != null && activity.game.cardG2Index != 5))
                backDrawables[5].draw(canvas);
            if(tableCards[1][6] != null && liftFlags[6] == 0 && (pileCardMove == null || pileCardMove != null && activity.game.chosenIndex != 6) && (collectMove == null || collectMove != null && activity.game.cardG2Index != 6))
                backDrawables[6].draw(canvas);
            if(tableCards[1][7] != null && liftFlags[7] == 0 && (pileCardMove == null || pileCardMove != null && activity.game.chosenIndex != 7) && (collectMove == null || collectMove != null && activity.game.cardG2Index != 7))
                backDrawables[7].draw(canvas);
            if(tableCards[1][8] != null && liftFlags[8] == 0 && (pileCardMove == null || pileCardMove != null && activity.game.chosenIndex != 8) && (collectMove == null || collectMove != null && activity.game.cardG2Index != 8))
                backDrawables[8].draw(canvas);
            if(tableCards[1][9] != null && liftFlags[9] == 0 && (pileCardMove == null || pileCardMove != null && activity.game.chosenIndex != 9) && (collectMove == null || collectMove != null && activity.game.cardG2Index != 9))
                backDrawables[9].draw(canvas);
        }
        // A table card is drawn only when no trick, draw or collect animation is running; the
        // status bar drawn just before it stays under the card.
        if(leftCardSlide == null && trickMove == null && collectMove == null && activity.game.getCardG1() != null && activity.game.getCardG1() != null && cpuLeftBack != null)
        {
            drawStatusBar(canvas, actionText);
            backDrawn = true;
            cpuLeftBack.draw(canvas);
        }
        if(rightCardSlide == null && trickMove == null && collectMove == null && activity.game.getCardG2() != null && activity.game.getCardG2() != null && cpuRightBack != null)
        {
            drawStatusBar(canvas, actionText);
            backDrawn = true;
            cpuRightBack.draw(canvas);
        }
        for(int slot = 0; slot < 10; slot++)
        {
            // The selected card is left out here and drawn after the loop, so its enlarged image
            // overlaps its neighbours. Slots that are hidden, lifted, being played (cardG1Index) or
            // the freed slot of a running trickMove are also skipped.
            if(selectedIndex != slot && tableCards[0][slot] != null && cardVisible[slot] && liftOffsets[slot] == 0 && (playedCardMove == null || playedCardMove != null && activity.game.cardG1Index != slot) && (trickMove == null || trickMove != null && activity.game.cardG1Index != slot))
                handDrawables[slot].draw(canvas);
        }

        if(selectedIndex >= 0 && tableCards[0][selectedIndex] != null && cardVisible[selectedIndex] && liftOffsets[selectedIndex] == 0 && (playedCardMove == null || playedCardMove != null && activity.game.cardG1Index != selectedIndex) && (trickMove == null || trickMove != null && activity.game.cardG1Index != selectedIndex))
            handDrawables[selectedIndex].draw(canvas);
        // Each running animation draws its copy and calls invalidate for another frame; the loop
        // stops once the field is cleared at the top of a later frame.
        if(fadeAnim != null)
        {
            fadeDrawable.draw(canvas);
            invalidate();
        }
        if(leftCardSlide != null || rightCardSlide != null)
        {
            leftCardAnim.draw(canvas);
            rightCardAnim.draw(canvas);
            invalidate();
        }
        // The status bar is drawn again after the moving card, so the card passes under the bars.
        if(pileCardMove != null && pileCardDrawable != null)
        {
            pileCardDrawable.draw(canvas);
            drawStatusBar(canvas, actionText);
            invalidate();
        }
        if(playedCardMove != null)
        {
            playedCardDrawable.draw(canvas);
            drawStatusBar(canvas, actionText);
            invalidate();
        }
        // Shifted neighbours first, then the card from the deck on top.
        if(trickMove != null)
        {
            if(trickDrawables != null)
            {
                for(Drawable drawable : (List<Drawable>)trickDrawables)
                    drawable.draw(canvas);
            }
            trickDrawable.draw(canvas);
            invalidate();
        }
        if(collectMove != null)
        {
            collectDrawable.draw(canvas);
            invalidate();
        }
        // Relies on fadeDrawables being non-null.
        if(sweepAnim != null)
        {
            for(Drawable drawable : (List<Drawable>)fadeDrawables)
                drawable.draw(canvas);
            sweepDrawable.draw(canvas);
            drawStatusBar(canvas, actionText);
            invalidate();
        }
        // Raised cards are drawn while the first slide in fadeAnimations is still running.
        if(slideAnim != null && !slideAnim.hasEnded() && slideDrawable != null)
        {
            slideDrawable.draw(canvas);
            if(fadeAnimations != null && fadeAnimations.size() > 0)
            {
                Iterator iterator = fadeAnimations.iterator();
                // only the first slide animation is checked
                if(iterator.hasNext() && !((Animation)iterator.next()).hasEnded())
                {
                    for(Drawable drawable : (List<Drawable>)fadeDrawables)
                        drawable.draw(canvas);
                    drawStatusBar(canvas, actionText);
                    invalidate();
                }
            }
        }
        // Drawn over everything before it, so cards reaching into the bars stay beneath them.
        drawStatusBar(canvas, actionText);
        if(toastVisible)
        {
            // Width 1280 at scaleYCopy 2 gives maxToastWidth 168; toastLevel 30 gives 112 pixels
            // in green, 10 gives yellow and 5 red.
            int maxToastWidth = (int)(((float)MenuActivity.screenHeight - 220F * MenuActivity.scaleYCopy) * 0.2F);
            // The bar starts just right of the round text, measured with the same string
            // drawStatusBar prints.
            int toastX = (int)((float)(int)(40F * MenuActivity.scaleYCopy) + 5F * MenuActivity.scaleYCopy + (float)(int)infoPaint.measureText((new StringBuilder("Round ")).append(activity.game.getMode()).append(" - ").append(activity.getString(R.string.avversario)).append(" ").append(activity.game.getPlayerG2().getPlayerNumber()).append(" ").append(activity.getString(R.string.titolo_board1)).append(" : ").append(MenuActivity.playerName).append(" ").append(activity.game.getPlayerG1().getPlayerNumber()).append(" ").append(activity.getString(R.string.titolo_board1)).toString()));
            int toastWidth = (maxToastWidth * toastLevel) / 45;
            int toastHeight = (int)((float)barHeight * 0.4F);
            int toastY = (topBarY + barHeight / 2) - toastHeight / 2;
            if(toastLevel > 20)
                toastDrawable = activity.getResources().getDrawable(R.drawable.verde2);
            else
            if(toastLevel > 8)
                toastDrawable = activity.getResources().getDrawable(R.drawable.giallo2);
            else
                toastDrawable = activity.getResources().getDrawable(R.drawable.rosso2);
            // Centred in the top bar, or in the bottom bar on G1's turn.
            if(activity.game.isG1Turn())
                toastY = (bottomBarY + barHeight / 2) - toastHeight / 2;
            toastDrawable.setBounds(toastX, toastY, toastWidth + toastX, toastHeight + toastY);
            toastDrawable.draw(canvas);
            Paint paint3 = new Paint();
            paint3.setColor(-1);
            paint3.setFakeBoldText(true);
            paint3.setStyle(android.graphics.Paint.Style.FILL);
            paint3.setFakeBoldText(true);
            paint3.setTextSize(11F * MenuActivity.scaleX);
            paint3.setTextAlign(android.graphics.Paint.Align.CENTER);
            paint3.getFontMetrics();
        }
        // The dragged card is drawn last, 1.5 times its slot size, with its top-left at the drag
        // point; dragX 300 and width 112 give a span to 468. Its bounds stay there until
        // setCardImage sets them again, and each branch returns.
        if(touchedCard == 0)
        {
            handDrawables[0].setBounds((int)dragX, (int)dragY, (int)(dragX + (float)drawWidths[0] * 1.5F), (int)(dragY + (float)drawHeights[0] * 1.5F));
            if(tableCards[0][0] != null)
                handDrawables[0].draw(canvas);
            return;
        }
        if(touchedCard == 1)
        {
            handDrawables[1].setBounds((int)dragX, (int)dragY, (int)(dragX + (float)drawWidths[1] * 1.5F), (int)(dragY + (float)drawHeights[1] * 1.5F));
            if(tableCards[0][1] != null)
                handDrawables[1].draw(canvas);
            return;
        }
        if(touchedCard == 2)
        {
            handDrawables[2].setBounds((int)dragX, (int)dragY, (int)(dragX + (float)drawWidths[2] * 1.5F), (int)(dragY + (float)drawHeights[2] * 1.5F));
            if(tableCards[0][2] != null)
                handDrawables[2].draw(canvas);
            return;
        }
        if(touchedCard == 3)
        {
            handDrawables[3].setBounds((int)dragX, (int)dragY, (int)(dragX + (float)drawWidths[3] * 1.5F), (int)(dragY + (float)drawHeights[3] * 1.5F));
            if(tableCards[0][3] != null)
                handDrawables[3].draw(canvas);
            return;
        }
        if(touchedCard == 4)
        {
            handDrawables[4].setBounds((int)dragX, (int)dragY, (int)(dragX + (float)drawWidths[4] * 1.5F), (int)(dragY + (float)drawHeights[4] * 1.5F));
            if(tableCards[0][4] != null)
                handDrawables[4].draw(canvas);
            return;
        }
        if(touchedCard == 5)
        {
            handDrawables[5].setBounds((int)dragX, (int)dragY, (int)(dragX + (float)drawWidths[5] * 1.5F), (int)(dragY + (float)drawHeights[5] * 1.5F));
            if(tableCards[0][5] != null)
                handDrawables[5].draw(canvas);
            return;
        }
        if(touchedCard == 6)
        {
            handDrawables[6].setBounds((int)dragX, (int)dragY, (int)(dragX + (float)drawWidths[6] * 1.5F), (int)(dragY + (float)drawHeights[6] * 1.5F));
            if(tableCards[0][6] != null)
                handDrawables[6].draw(canvas);
            return;
        }
        if(touchedCard == 7)
        {
            handDrawables[7].setBounds((int)dragX, (int)dragY, (int)(dragX + (float)drawWidths[7] * 1.5F), (int)(dragY + (float)drawHeights[7] * 1.5F));
            if(tableCards[0][7] != null)
                handDrawables[7].draw(canvas);
            return;
        }
        if(touchedCard == 8)
        {
            handDrawables[8].setBounds((int)dragX, (int)dragY, (int)(dragX + (float)drawWidths[8] * 1.5F), (int)(dragY + (float)drawHeights[8] * 1.5F));
            if(tableCards[0][8] != null)
                handDrawables[8].draw(canvas);
            return;
        }
        if(touchedCard == 9)
        {
            handDrawables[9].setBounds((int)dragX, (int)dragY, (int)(dragX + (float)drawWidths[9] * 1.5F), (int)(dragY + (float)drawHeights[9] * 1.5F));
            if(tableCards[0][9] != null)
                handDrawables[9].draw(canvas);
            return;
        } else
        {
            return;
        }
    }

    /**
     * Shows the toast bar from the next frame with fill level lvl; onDraw treats values above 20
     * as green, above 8 as yellow and the rest as red.
     */
    public final void setToast(int lvl)
    {
        toastVisible = true;
        toastLevel = lvl;
    }
    
    /**
     * Installs listener and sets gameListenerActive when it is gameTouchListener; any other
     * listener leaves the flag as it was.
     */
    public final void settaListenerGioco(android.view.View.OnTouchListener listener)
    {
        if(listener.equals(gameTouchListener))
            gameListenerActive = true;
        setOnTouchListener(listener);
    }

}
