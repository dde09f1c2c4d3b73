/*
 * Draws the end-of-round overlay on a given canvas for a TableView. drawMessage chooses one
 * headline from the game's phase or end state and centres it in the upper half of the table area.
 * Then, by phase, it draws a second line in the lower half: a play-again prompt, a rematch
 * countdown or a continue prompt. For the RIVINCITA and REMATCH phases it also draws a pair of
 * buttons. TableView supplies the geometry, the two text paints and pendingSelection, which picks
 * the button shown with black text; drawButton places each background and centres its label.
 * onDraw on its own paints only the background.
 */
package com.zalbevio.tressette.main;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.zalbevio.tressette.main.cards.PlayerHand;
import com.zalbevio.tressette.main.cards.TressetteGame;
import com.zalbevio.tressette.main.cards.model.Move;
import com.zalbevio.tressette.main.turn.GameState;
import com.zalbevio.tressette.main.support.CardImages;
import com.zalbevio.tressettegratis.R;

public final class ResultOverlayView extends View
{
    public ResultOverlayView(final Context context) {
        super(context);
    }

    public static void drawMessage(final Canvas canvas, final Context context, final TableView tableView, final TressetteGame tressetteGame) {
        final int width = tableView.getWidth();
        final int s_HEIGHT = tableView.getTableHeight();
        // The headline stays empty when none of the phases or states below match.
        String message = "";
        // The order of these checks matters. The abandon phase and the accepted or refused phases
        // are tested before the end-of-round and end-of-match states, so they take priority. The
        // timeout and network phases are tested only after those states.
        if (tressetteGame.getPhase() == GameState.ABBANDONO) {
            message = context.getString(R.string.msg_win_match_retire);
        }
        else if (tressetteGame.getPhase() == GameState.REMATCH_ACCETTATA_ME) {
            message = context.getString(R.string.msg_accettata_me);
        }
        else if (tressetteGame.getPhase() == GameState.RIVINCITA_ACCETTATA_ME) {
            message = context.getString(R.string.msg_accettata_me);
        }
        else if (tressetteGame.getPhase() == GameState.RIVINCITA_RIFIUTATA_ALTRO) {
            message = context.getString(R.string.msg_rifiutata_altro);
        }
        else if (tressetteGame.getState() == Move.FINE_PARTITA_VINCE_G1) {
            message = context.getString(R.string.msg_won_round);
        }
        else if (tressetteGame.getState() == Move.FINE_PARTITA_VINCE_G2) {
            message = context.getString(R.string.msg_lost_round);
        }
        else if (tressetteGame.getState() == Move.FINE_PARTITA_PATTA) {
            message = context.getString(R.string.msg_draw_round);
        }
        else if (tressetteGame.getState() == Move.FINE_MATCH_VINCE_G1) {
            message = context.getString(R.string.msg_win_match);
        }
        else if (tressetteGame.getState() == Move.FINE_MATCH_VINCE_G2) {
            message = context.getString(R.string.msg_lost_match);
        }
        else if (tressetteGame.getPhase() == GameState.VINCI_X_TIMEOUT) {
            message = context.getString(R.string.msg_win_match_time);
        }
        else if (tressetteGame.getPhase() == GameState.PERDI_X_TIMEOUT) {
            message = context.getString(R.string.msg_lost_match_time);
        }
        else if (tressetteGame.getPhase() == GameState.PROBLEMI_RETE) {
            message = context.getString(R.string.msg_network_error);
        }
        // Sizes scale with the display: at scale 1.5 the bar is 48 pixels and the spacing 3.
        final int barHeight = (int)(32.0f * MenuActivity.scale);
        final int spacing = (int)(2.0f * MenuActivity.scale);
        final int contentBottom = (int)(s_HEIGHT - 50.0f * MenuActivity.scale - barHeight);
        final int contentTop = barHeight + spacing;
        // The area between the top bar and the bottom margin is split into two halves. With
        // s_HEIGHT 800 and scale 1, contentBottom is 800 - 50 - 32 = 718, contentTop is 34 and
        // sectionHeight is (718 - 34) / 2 = 342.
        final int sectionHeight = (contentBottom - contentTop) / 2;
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(18.0f * MenuActivity.scaleY);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.getFontMetrics();
        // With sectionHeight 342, integer division gives lineOffset 18 and lineStep 68.
        final int lineOffset = sectionHeight / 19;
        final int lineStep = sectionHeight / 5;
        // The headline baseline sits two steps into the upper half: 18 + 34 + 136 = 188 in the
        // example above. The second lines drawn below add sectionHeight to reach the same spot in
        // the lower half, at 530.
        canvas.drawText(message, width / 2, lineOffset + contentTop + lineStep * 2, paint);
        final int[] rowTops = new int[11];
        final int[] rowOffsets = new int[11];
        final int rowHeight = (int)(28.0f * MenuActivity.scaleY);
        final Paint smallPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        smallPaint.setTextSize(12.599999f * MenuActivity.scaleX);
        smallPaint.setColor(Color.WHITE);
        smallPaint.setTextAlign(Paint.Align.CENTER);
        rowOffsets[0] = rowTops[0] - rowHeight;
        rowOffsets[1] = rowTops[5] + rowHeight;
        rowOffsets[2] = rowOffsets[1] + rowHeight * 2;
        rowOffsets[3] = rowHeight + rowOffsets[2];
        // For the rematch-offer phases, a play-again prompt is shown with YES and NO buttons.
        if (tressetteGame.getPhase() == GameState.RIVINCITA || tressetteGame.getPhase() == GameState.RIVINCITA_ACCETTATA_ALTRO) {
            canvas.drawText(context.getString(R.string.msg_playagain), width / 2, lineOffset + contentTop + sectionHeight + lineStep * 2, paint);
            final Drawable drawable = context.getResources().getDrawable(R.drawable.bottone2);
            final Drawable drawable2 = context.getResources().getDrawable(R.drawable.bottone2);
            // pendingSelection 1 shows the left button's text in black and 2 the right one's; any
            // other value leaves both gold.
            if (tableView.pendingSelection == 1) {
                // The left and right buttons share the same top; centerX is passed as the button
                // width and centerRadius as its height.
                drawButton(drawable, canvas, tableView.blackTextPaint, tableView.leftColumnX, tableView.trickTopY, tableView.centerX, tableView.centerRadius, "YES");
                drawButton(drawable2, canvas, tableView.goldTextPaint, tableView.rightColumnX, tableView.trickTopY, tableView.centerX, tableView.centerRadius, "NO");
            }
            else if (tableView.pendingSelection == 2) {
                drawButton(drawable, canvas, tableView.goldTextPaint, tableView.leftColumnX, tableView.trickTopY, tableView.centerX, tableView.centerRadius, "YES");
                drawButton(drawable2, canvas, tableView.blackTextPaint, tableView.rightColumnX, tableView.trickTopY, tableView.centerX, tableView.centerRadius, "NO");
            }
            else {
                drawButton(drawable, canvas, tableView.goldTextPaint, tableView.leftColumnX, tableView.trickTopY, tableView.centerX, tableView.centerRadius, "YES");
                drawButton(drawable2, canvas, tableView.goldTextPaint, tableView.rightColumnX, tableView.trickTopY, tableView.centerX, tableView.centerRadius, "NO");
            }
        }
        // REMATCH phases show a countdown built from session.countdown, plus the continue and
        // abandon buttons below.
        if (tressetteGame.getPhase() == GameState.REMATCH || tressetteGame.getPhase() == GameState.REMATCH_ACCETTATA_ALTRO) {
            canvas.drawText(String.valueOf(context.getString(R.string.msg_start_next)) + " " + tableView.activity.session.countdown + " " + context.getString(R.string.msg_seconds), width / 2, lineOffset + contentTop + sectionHeight + lineStep * 2, paint);
        }
        // These phases end with a plain continue prompt in the lower half and no buttons.
        if (tressetteGame.getPhase() == GameState.CHECK_TORNEO || tressetteGame.getPhase() == GameState.FINE_ROUND || tressetteGame.getPhase() == GameState.ABBANDONO || tressetteGame.getPhase() == GameState.VINCI_X_TIMEOUT || tressetteGame.getPhase() == GameState.PERDI_X_TIMEOUT || tressetteGame.getPhase() == GameState.PROBLEMI_RETE || tressetteGame.getPhase() == GameState.RIVINCITA_RIFIUTATA_ALTRO) {
            canvas.drawText(context.getString(R.string.msg_continua), width / 2, lineOffset + contentTop + sectionHeight + lineStep * 2, paint);
        }
        if (tressetteGame.getPhase() == GameState.REMATCH || tressetteGame.getPhase() == GameState.REMATCH_ACCETTATA_ALTRO) {
            // These buttons use the same highlight rule as the YES and NO pair, with localized
            // continue and abandon labels.
            final Drawable drawable3 = context.getResources().getDrawable(R.drawable.bottone2);
            final Drawable drawable4 = context.getResources().getDrawable(R.drawable.bottone2);
            if (tableView.pendingSelection == 1) {
                drawButton(drawable3, canvas, tableView.blackTextPaint, tableView.leftColumnX, tableView.trickTopY, tableView.centerX, tableView.centerRadius, context.getString(R.string.btn_continua));
                drawButton(drawable4, canvas, tableView.goldTextPaint, tableView.rightColumnX, tableView.trickTopY, tableView.centerX, tableView.centerRadius, context.getString(R.string.btn_abbandona));
            }
            else if (tableView.pendingSelection == 2) {
                drawButton(drawable3, canvas, tableView.goldTextPaint, tableView.leftColumnX, tableView.trickTopY, tableView.centerX, tableView.centerRadius, context.getString(R.string.btn_continua));
                drawButton(drawable4, canvas, tableView.blackTextPaint, tableView.rightColumnX, tableView.trickTopY, tableView.centerX, tableView.centerRadius, context.getString(R.string.btn_abbandona));
            }
            else {
                drawButton(drawable3, canvas, tableView.goldTextPaint, tableView.leftColumnX, tableView.trickTopY, tableView.centerX, tableView.centerRadius, context.getString(R.string.btn_continua));
                drawButton(drawable4, canvas, tableView.goldTextPaint, tableView.rightColumnX, tableView.trickTopY, tableView.centerX, tableView.centerRadius, context.getString(R.string.btn_abbandona));
            }
        }
    }
    
    // Draws the button background centred on x and its label vertically centred inside it.
    private static void drawButton(final Drawable drawable, final Canvas canvas, final Paint paint, final int x, final int top, final int buttonWidth, final int buttonHeight, final String text) {
        // The button is centred horizontally on x: with x 200, width 160, top 500 and height 60,
        // the bounds are 120 to 280 and 500 to 560.
        drawable.setBounds(x - buttonWidth / 2, top, x + buttonWidth / 2, top + buttonHeight);
        drawable.draw(canvas);
        final Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // buttonHeight / 2 is integer division done before the float conversion, so a height of 61
        // gives 30.
        final float halfHeight = buttonHeight / 2;
        // Ascent is negative, so subtracting half of descent plus ascent lowers the baseline
        // enough to centre the glyphs. With ascent -14 and descent 4, the baseline is 500 + 30 + 5
        // = 535.
        canvas.drawText(text, x, halfHeight - (fontMetrics.descent + fontMetrics.ascent) / 2.0f + top, paint);
    }
    
    @Override
    protected final void onDraw(final Canvas canvas) {
        // The shared background drawable is stretched to the full screen size each time the view
        // is drawn.
        CardImages.background.setBounds(0, 0, MenuActivity.screenWidth, MenuActivity.screenHeight);
        CardImages.background.draw(canvas);
        final TressetteGame game = new TressetteGame(new PlayerHand("uno"), new PlayerHand("due"), 1, 21);
        game.setPhase(GameState.RIVINCITA);
        game.setState(Move.FINE_MATCH_VINCE_G1);
    }
}
