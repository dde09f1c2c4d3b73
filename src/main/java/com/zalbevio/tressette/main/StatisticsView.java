/*
 * Draws the statistics screen: a bordered panel built from corner and edge drawables, a title, a
 * match section and a tournament section of label and value rows, and a reset button. The
 * constructor turns design units into pixels with MenuActivity.scaleX and scaleY and fixes every
 * coordinate once, stacking rows downward; onDraw only places drawables and text at those
 * coordinates. Offline values are parsed from shared preference strings on each draw, while online
 * values come from MenuActivity.gameData and show loading until it is loaded. The button bounds,
 * pressed flag and title paint are package-visible because ResetTouchListener hit-tests and
 * highlights the button.
 */
package com.zalbevio.tressette.main;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.view.View;

import com.zalbevio.tressette.main.support.CardImages;
import com.zalbevio.tressette.main.support.StatsStore;
import com.zalbevio.tressettegratis.R;

public final class StatisticsView extends View {

    /**
     * Paints the reset button label; ResetTouchListener turns it black while pressed and restores
     * the gold colour set in the constructor.
     */
    Paint titlePaint;
    /**
     * Cast from the constructor's context, so the view must be created by a StatisticheActivity3;
     * its online flag picks the headings and the data source.
     */
    StatisticheActivity3 activity;
    private String matchLabel;
    private String tournamentLabel;
    private String wonLabel;
    private String lostLabel;
    private String playedLabel;
    private String drawnLabel;
    private String tournamentsPlayedLabel;
    private String tournamentsLostLabel;
    private String tournamentsWonLabel;
    /**
     * Widths of the value and label boxes and the row height, all scaled by scaleX, while the
     * vertical spacing between rows uses scaleY.
     */
    private int valueWidth;
    private int labelWidth;
    private int rowHeight;

    /**
     * Panel frame: left to innerLeft is the left border, innerLeft to innerRight the content
     * column, innerRight to right the right border, and top to bottom the outer height.
     */
    private int left;
    private int top;
    private int innerLeft;
    private int innerRight;
    private int right;
    private int bottom;

    /**
     * separatorMargin insets the title from the header edges and offsets the lower separator;
     * separatorInset is where that lower separator ends below bottomAreaTop.
     */
    private int separatorInset;
    private int separatorMargin;
    private int bottomAreaTop;
    private int row4Top;
    
    private int row3Base;

    /**
     * Reset button rectangle, read by ResetTouchListener for its hit test.
     */
    int buttonTop;
    int buttonWidth;
    int buttonHeight;
    int buttonLeft;

    private int row1Base;
    private int row1Top;
    private int row2Base;
    private int row2Top;
    private int row3Top;
    private int row5Base;
    private int row5Top;
    private int headerBottom;
    private int row6Base;
    private int row6Top;
    private int row7Top;
    private int row8Top;
    
    private int unusedTop;
    
    private int row4Base;
    
    private Drawable topCenter;
    private Drawable topLeft;
    private Drawable topRight;
    private Drawable midLeft;
    private Drawable midRight;
    private Drawable centerDrawable;
    private Drawable botLeft;
    private Drawable botMid;
    private Drawable botRight;
    private Drawable row5Right;
    private Drawable row5Left;
    private Drawable row6Right;
    private Drawable row6Left;
    private Drawable row7Right;
    private Drawable row7Left;
    private Drawable row8Right;
    private Drawable row8Left;

    private Drawable row1Right;
    private Drawable row1Left;
    private Drawable row2Right;
    private Drawable row2Left;
    private Drawable row3Right;
    private Drawable row3Left;
    private Drawable row4Right;
    private Drawable row4Left;
    private Drawable titleDrawable;
    private Drawable separatorTop;
    private Drawable separatorBottom;
    private Drawable buttonDrawable;

    /**
     * 1 while a press that began on the button is held, 0 otherwise; set and cleared by
     * ResetTouchListener.
     */
    int pressed = 0;
    /**
     * Holds the last parsed offline stats: for matches, indexes 0 to 3 fill the played, won, lost
     * and drawn rows; for tournaments, 0 to 2 fill played, won and lost.
     */
    private int[] counts;
    public OnTouchListener touchListener;

    /**
     * Computes every size and coordinate once from the current scale factors, so later changes to
     * those factors do not affect this view.
     */
    public StatisticsView(Context context) {
        super(context);

        activity = (StatisticheActivity3) context;

        // Sizes are scaled, then truncated to whole pixels; e.g. with scaleX 2.0, labelWidth is
        // 118 and rowHeight 56.
        separatorInset = (int) (20.0F * MenuActivity.scaleX);
        separatorMargin = (int) (10.0F * MenuActivity.scaleX);
        labelWidth = (int) (59.0F * MenuActivity.scaleX);
        rowHeight = (int) (28.0F * MenuActivity.scaleX);

        valueWidth = (int) (111.0F * MenuActivity.scaleX);
        // Online mode swaps only the two section headings; the row labels stay the same.
        if (activity.online) {
            matchLabel = activity.getString(R.string.stat_partita_rete);
            tournamentLabel = activity.getString(R.string.stat_torneo_rete);
        } else {
            matchLabel = activity.getString(R.string.stat_partita);
            tournamentLabel = activity.getString(R.string.stat_torneo);
        }

        wonLabel = activity.getString(R.string.stat_partite_vinte);
        lostLabel = activity.getString(R.string.stat_partite_perse);
        playedLabel = activity.getString(R.string.stat_partite_giocate);

        drawnLabel = activity.getString(R.string.stat_partite_patte);
        tournamentsPlayedLabel = activity.getString(R.string.stat_tornei_giocati);
        tournamentsLostLabel = activity.getString(R.string.stat_tornei_persi);
        tournamentsWonLabel = activity.getString(R.string.stat_tornei_vinti);

        titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        titlePaint.setTextSize(13.5F * MenuActivity.scaleX);
        titlePaint.setColor(Color.argb(255, 241, 217, 159));
        titlePaint.setFakeBoldText(true);
        titlePaint.setTextAlign(Paint.Align.CENTER);

        setFocusable(true);
        setFocusableInTouchMode(true);
        setClickable(true);

        left = (int) (30.0F * MenuActivity.scaleX);
        top = (int) (20.0F * MenuActivity.scaleY);

        int topLeftWidth = (int) (50.0F * MenuActivity.scaleX);
        int topCenterWidth = (int) (166.0F * MenuActivity.scaleX);
        int topRightWidth = (int) (49.0F * MenuActivity.scaleX);
        int topHeight = (int) (64.0F * MenuActivity.scaleY);
        int rowSpacingWide = (int) (24.0F * MenuActivity.scaleY);
        int rowSpacingTight = (int) (28.0F * MenuActivity.scaleY);

        // At scale 1 this gives column edges at x 30, 80, 246 and 295.
        innerLeft = left + topLeftWidth;
        innerRight = innerLeft + topCenterWidth;
        right = innerRight + topRightWidth;

        // Rows are stacked vertically: each "Base" is where a row starts, each "Top" where it is drawn.
        unusedTop = top + topHeight;
        headerBottom = top + topHeight + 0;

        // At scaleY 1: headerBottom is 84 and rows 1 to 8 start at 108, 136, 164, 192, 216, 244,
        // 272 and 300; the wide 24 spacing sits before rows 1 and 5, the tight 28 elsewhere.
        row1Base = headerBottom + rowSpacingWide;
        row1Top = row1Base + 0;

        row2Base = row1Top + rowSpacingTight;
        row2Top = row2Base + 0;

        row3Base = row2Top + rowSpacingTight;
        row3Top = row3Base + 0;

        row4Base = row3Top + rowSpacingTight;
        row4Top = row4Base + 0;

        row5Base = row4Top + rowSpacingWide;
        row5Top = row5Base + 0;

        row6Base = row5Top + rowSpacingTight;
        row6Top = row6Base + 0;

        row7Top = row6Top + 0 + rowSpacingTight;

        row8Top = row7Top + 0 + rowSpacingTight;

        // At scaleY 1, bottomAreaTop is 330 and bottom is 358, so the bottom border strip is one
        // tight spacing tall.
        bottomAreaTop = (int) (row8Top + 30.0F * MenuActivity.scaleY);
        bottom = bottomAreaTop + rowSpacingTight;
        buttonWidth = (int) (107.0F * MenuActivity.scaleX);
        // Centres the button in the content column; at scale 1, 80 + 83 - 53 gives 110, using
        // integer halves.
        buttonLeft = innerLeft + (innerRight - innerLeft) / 2 - buttonWidth / 2;

        // The button sits below the panel, spanning y 368 to 394 when scaleY is 1.
        buttonTop = bottom + (int) (10.0F * MenuActivity.scaleY);
        buttonHeight = (int) (26.0F * MenuActivity.scaleY);

        // Resources are loaded once here; onDraw only sets bounds and draws.
        topCenter = activity.getResources().getDrawable(R.drawable.top_center);
        topLeft = activity.getResources().getDrawable(R.drawable.top_sx);
        topRight = activity.getResources().getDrawable(R.drawable.top_dx);
        midLeft = activity.getResources().getDrawable(R.drawable.mid_sx);
        midRight = activity.getResources().getDrawable(R.drawable.mid_dx);
        centerDrawable = activity.getResources().getDrawable(R.drawable.center);
        botLeft = activity.getResources().getDrawable(R.drawable.bot_sx);
        botMid = activity.getResources().getDrawable(R.drawable.bot_mid);
        botRight = activity.getResources().getDrawable(R.drawable.bot_dx);

        // Rows 1 to 8 each get separate label and value background instances.
        row1Left = activity.getResources().getDrawable(R.drawable.scritta_statistiche1);
        row1Right = activity.getResources().getDrawable(R.drawable.scritta_statistiche2);
        row2Left = activity.getResources().getDrawable(R.drawable.scritta_statistiche1);
        row2Right = activity.getResources().getDrawable(R.drawable.scritta_statistiche2);
        row3Left = activity.getResources().getDrawable(R.drawable.scritta_statistiche1);
        row3Right = activity.getResources().getDrawable(R.drawable.scritta_statistiche2);
        row4Left = activity.getResources().getDrawable(R.drawable.scritta_statistiche1);
        row4Right = activity.getResources().getDrawable(R.drawable.scritta_statistiche2);
        row5Left = activity.getResources().getDrawable(R.drawable.scritta_statistiche1);
        row5Right = activity.getResources().getDrawable(R.drawable.scritta_statistiche2);
        row6Left = activity.getResources().getDrawable(R.drawable.scritta_statistiche1);
        row6Right = activity.getResources().getDrawable(R.drawable.scritta_statistiche2);
        row7Left = activity.getResources().getDrawable(R.drawable.scritta_statistiche1);
        row7Right = activity.getResources().getDrawable(R.drawable.scritta_statistiche2);
        row8Left = activity.getResources().getDrawable(R.drawable.scritta_statistiche1);
        row8Right = activity.getResources().getDrawable(R.drawable.scritta_statistiche2);

        titleDrawable = activity.getResources().getDrawable(R.drawable.scritta_statistiche);
        separatorTop = activity.getResources().getDrawable(R.drawable.separatore_top);
        separatorBottom = activity.getResources().getDrawable(R.drawable.separatore_bottom);
        buttonDrawable = activity.getResources().getDrawable(R.drawable.bottone2);

        // Installed here so the button responds as soon as the view exists.
        touchListener = new ResetTouchListener(this);
        setOnTouchListener(touchListener);
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        // The shared background from CardImages is stretched over the full screen before the panel
        // is drawn on top of it.
        CardImages.background.setBounds(0, 0, MenuActivity.screenWidth, MenuActivity.screenHeight);
        CardImages.background.draw(canvas);

        // The middle band spans headerBottom to bottomAreaTop in three columns; the top band and
        // the row boxes are drawn over it afterwards.
        centerDrawable.setBounds(innerLeft, headerBottom-0, innerRight,  bottomAreaTop );
        centerDrawable.draw(canvas);
        midLeft.setBounds(left, headerBottom-0, innerLeft, bottomAreaTop);
        midLeft.draw(canvas);
        midRight.setBounds(innerRight, headerBottom -0, right, bottomAreaTop);
        midRight.draw(canvas);

        topLeft.setBounds(left, top, innerLeft, headerBottom);
        topLeft.draw(canvas);
        topCenter.setBounds(innerLeft, top, innerRight, headerBottom);
        topCenter.draw(canvas);
        topRight.setBounds(innerRight, top, right, headerBottom);
        topRight.draw(canvas);

        // Label box on the left, value box flush right; at scale 1 they span x 80 to 139 and 135
        // to 246.
        row1Left.setBounds(innerLeft, row1Top, innerLeft + labelWidth, row1Top + rowHeight);
        row1Right.setBounds(innerRight - valueWidth, row1Top, innerRight, row1Top + rowHeight);
        row1Left.draw(canvas);
        row1Right.draw(canvas);

        row2Left.setBounds(innerLeft, row2Top, innerLeft + labelWidth, row2Top + rowHeight);
        row2Right.setBounds(innerRight - valueWidth, row2Top, innerRight, row2Top + rowHeight);
        row2Left.draw(canvas);
        row2Right.draw(canvas);

        row3Left.setBounds(innerLeft, row3Top, innerLeft + labelWidth, row3Top + rowHeight);
        row3Right.setBounds(innerRight - valueWidth, row3Top, innerRight, row3Top + rowHeight);
        row3Left.draw(canvas);
        row3Right.draw(canvas);

        row4Left.setBounds(innerLeft, row4Top, innerLeft + labelWidth, row4Top + rowHeight);
        row4Right.setBounds(innerRight - valueWidth, row4Top, innerRight, row4Top + rowHeight);
        row4Left.draw(canvas);
        row4Right.draw(canvas);

        // Row 5 gets no boxes; its slot holds the tournament heading drawn below.
        row6Left.setBounds(innerLeft, row6Top, innerLeft + labelWidth, row6Top + rowHeight);
        row6Right.setBounds(innerRight - valueWidth, row6Top, innerRight, row6Top + rowHeight);
        row6Left.draw(canvas);
        row6Right.draw(canvas);

        row7Left.setBounds(innerLeft, row7Top, innerLeft + labelWidth, row7Top + rowHeight);
        row7Right.setBounds(innerRight - valueWidth, row7Top, innerRight, row7Top + rowHeight);
        row7Left.draw(canvas);
        row7Right.draw(canvas);

        row8Left.setBounds(innerLeft, row8Top, innerLeft + labelWidth, row8Top + rowHeight);
        row8Right.setBounds(innerRight - valueWidth, row8Top, innerRight, row8Top + rowHeight);
        row8Left.draw(canvas);
        row8Right.draw(canvas);

        // A new paint is made on each draw for the row text, sized by scaleY, unlike the title
        // paint.
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setTextSize(14.0F * MenuActivity.scaleY);
        p.setColor(Color.DKGRAY);
        p.setFakeBoldText(true);
        p.setTextAlign(Paint.Align.CENTER);

        Paint.FontMetrics fm = p.getFontMetrics();
        float labelCenter = (float) (this.labelWidth / 2);
        // Baseline that centres text vertically in a row: half the row height minus the mean of
        // ascent and descent; e.g. rowHeight 28, ascent -13 and descent 3 give 14 + 5 = 19 below
        // the row top.
        float rowTextOffset = (float) (this.rowHeight / 2) - (fm.ascent + fm.descent) / 2.0F;
         
        // Headings are centred on the content column, row labels on the label box.
        float headerCenter = (float) ((this.innerRight - this.innerLeft) / 2);
        float headerTextOffset = (float) (this.rowHeight / 2) - (fm.descent + fm.ascent) / 2.0F;
        // The match heading fills the gap between headerBottom and row1Top; the tournament heading
        // fills the row 5 slot.
        canvas.drawText(this.matchLabel, (float)this.innerLeft + headerCenter, (float)this.headerBottom + headerTextOffset, p);
        canvas.drawText(this.playedLabel, (float)this.innerLeft + labelCenter, (float)this.row1Top + rowTextOffset, p);
        canvas.drawText(this.wonLabel, (float)this.innerLeft + labelCenter, (float)this.row2Top + rowTextOffset, p);
        canvas.drawText(this.lostLabel, (float)this.innerLeft + labelCenter, (float)this.row3Top + rowTextOffset, p);
        canvas.drawText(this.drawnLabel, (float)this.innerLeft + labelCenter, (float)this.row4Top + rowTextOffset, p);
        canvas.drawText(this.tournamentLabel, (float)this.innerLeft + headerCenter, (float)this.row5Top + headerTextOffset, p);
        canvas.drawText(this.tournamentsPlayedLabel, (float)this.innerLeft + labelCenter, (float)this.row6Top + rowTextOffset, p);
        canvas.drawText(this.tournamentsWonLabel, (float)this.innerLeft + labelCenter, (float)this.row7Top + rowTextOffset, p);
        canvas.drawText(this.tournamentsLostLabel, (float)this.innerLeft + labelCenter, (float)this.row8Top + rowTextOffset, p);

        // Values are left-aligned from the right edge of the label box.
        p.setTextAlign(Paint.Align.LEFT);
        // Read again on every draw, so an invalidate after ResetConfirmListener removes the key
        // shows the new values.
        this.counts = StatsStore.parseStats(
            PreferenceManager.getDefaultSharedPreferences(this.activity).getString("StatTotalePartite", ""));
        if (!this.activity.online) {
           canvas.drawText("" + counts[0], innerLeft + labelWidth, row1Top + rowTextOffset, p);
           canvas.drawText("" + counts[1], innerLeft + labelWidth, row2Top + rowTextOffset, p);
           canvas.drawText("" + counts[2], innerLeft + labelWidth, row3Top + rowTextOffset, p);
            canvas.drawText("" + counts[3], innerLeft + labelWidth, row4Top + rowTextOffset, p);
        } else if (MenuActivity.gameData.loaded) {
            canvas.drawText("" + MenuActivity.gameData.getGamesPlayed(), innerLeft + labelWidth, row1Top + rowTextOffset, p);
            canvas.drawText("" + MenuActivity.gameData.gamesWon, innerLeft + labelWidth, row2Top + rowTextOffset, p);
            canvas.drawText("" + MenuActivity.gameData.gamesLost, innerLeft + labelWidth, row3Top + rowTextOffset, p);
            canvas.drawText("" + MenuActivity.gameData.gamesDrawn, innerLeft + labelWidth, row4Top + rowTextOffset, p);
        } else {
           canvas.drawText("loading", innerLeft + labelWidth, row1Top + rowTextOffset, p);
            canvas.drawText("loading", innerLeft + labelWidth, row2Top + rowTextOffset, p);
           canvas.drawText("loading", innerLeft + labelWidth, row3Top + rowTextOffset, p);
            canvas.drawText("loading", innerLeft + labelWidth, row4Top + rowTextOffset, p);
        }
        
        // Tournament values follow the same offline and online split and reuse counts.
        if (!activity.online) {
        this.counts = StatsStore.parseStats(
        PreferenceManager.getDefaultSharedPreferences(this.activity).getString("StatTotaleTornei", ""));
        canvas.drawText("" + counts[0], innerLeft + labelWidth, row6Top + rowTextOffset, p);
        canvas.drawText("" + counts[1], innerLeft + labelWidth, row7Top + rowTextOffset, p);
        canvas.drawText("" + counts[2], innerLeft + labelWidth, rowTextOffset + row8Top, p);
        } else {
        if (MenuActivity.gameData.loaded) {
        canvas.drawText("" + MenuActivity.gameData.tournamentsPlayed, innerLeft + labelWidth, row6Top + rowTextOffset, p);
        canvas.drawText("" + MenuActivity.gameData.tournamentsWon, innerLeft + labelWidth, row7Top + rowTextOffset, p);
        canvas.drawText("" + MenuActivity.gameData.tournamentsLost, innerLeft + labelWidth, rowTextOffset + row8Top, p);
        } else {
        canvas.drawText("loading", innerLeft + labelWidth, row6Top + rowTextOffset, p);
        canvas.drawText("loading", innerLeft + labelWidth, row7Top + rowTextOffset, p);
        canvas.drawText("loading", innerLeft + labelWidth, rowTextOffset + row8Top, p);
        }
        }

        // The bottom border strip runs from bottomAreaTop to bottom across the three columns.
        botLeft.setBounds(left, bottomAreaTop, innerLeft, bottom);
        botLeft.draw(canvas);
        botMid.setBounds(innerLeft, bottomAreaTop, innerRight, bottom);
        botMid.draw(canvas);
        botRight.setBounds(innerRight, bottomAreaTop, right, bottom);
        botRight.draw(canvas);

        // At scale 1 the title spans y 30 to 74, the top separator 74 to 84 and the lower
        // separator 340 to 350.
        titleDrawable.setBounds(innerLeft, top+separatorMargin, innerRight, headerBottom - separatorMargin);
        titleDrawable.draw(canvas);
        separatorTop.setBounds(innerLeft, headerBottom - separatorMargin, innerRight, headerBottom);
        separatorTop.draw(canvas);
        separatorBottom.setBounds(innerLeft, bottomAreaTop + separatorMargin, innerRight, bottomAreaTop + separatorInset);
        separatorBottom.draw(canvas);

        buttonDrawable.setBounds(buttonLeft, buttonTop, buttonLeft + buttonWidth, buttonTop + buttonHeight);
        buttonDrawable.draw(canvas);

        Paint.FontMetrics fm2 = this.titlePaint.getFontMetrics();
        // The same centring formula is applied to the button height; the label is upper-cased and
        // drawn with titlePaint so the pressed colour shows.
        float buttonTextOffset = (float)(this.buttonHeight / 2) - (fm2.descent + fm2.ascent) / 2.0F;
        canvas.drawText(this.activity.getString(R.string.azzera_title).toUpperCase(), (float)(this.buttonLeft + this.buttonWidth / 2), buttonTextOffset + (float)this.buttonTop, this.titlePaint);
     }

}
