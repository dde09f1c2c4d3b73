/*
 * Handles touches on the menu view as a press-then-release pair. On ACTION_DOWN it finds which of
 * five rows, or the logo, lies under the finger, keeping only rows allowed by the view's
 * menuState, sign-in status and MenuActivity.hasSavedGame. It records the item in selectedIndex (1
 * to 5, or 99 for the logo) and redraws. On ACTION_UP, if the finger is still inside that same
 * item, it plays the touch sound and either switches menuState, shows a dialog or hands the index
 * and state to MenuDispatcher.dispatch. Every release clears selectedIndex and restores the text
 * colour.
 */
package com.zalbevio.tressette.main;

import android.app.Activity;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.zalbevio.tressette.main.menu.MenuDispatcher;
import com.zalbevio.tressette.main.support.CardImages;
import com.zalbevio.tressettegratis.R;

final class GameTouchListener implements View.OnTouchListener {
    final MenuView view;

    GameTouchListener(final MenuView menuView) {
        this.view = menuView;
    }

    @Override
    public final boolean onTouch(final View v, final MotionEvent event) {
        final float x = event.getX();
        final float y = event.getY();
        // The bounds use strict comparisons, so a touch exactly on a row edge selects nothing.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Row 1 is offered in menuState 0 and 1, and in state 2 only while no sign-in is in
            // progress.
            if (x > this.view.innerLeft && x < this.view.innerRight && y > this.view.firstRowTop && y < this.view.firstRowBottom && (this.view.menuState == 0 || this.view.menuState == 1 || (this.view.menuState == 2 && !this.view.activity.isSigningIn()))) {
                this.view.selectedIndex = 1;
                this.view.invalidate();
            } else if (x > this.view.innerLeft && x < this.view.innerRight && y > this.view.secondRowTop && y < this.view.secondRowBottom) {
                this.view.selectedIndex = 2;
                this.view.invalidate();
            } else if (x > this.view.innerLeft && x < this.view.innerRight && y > this.view.thirdRowTop && y < this.view.thirdRowBottom && (this.view.menuState == 0 || this.view.menuState == 1 || (this.view.menuState == 2 && this.view.activity.isSignedIn()))) {
                this.view.selectedIndex = 3;
                this.view.invalidate();
            } else if (x > this.view.innerLeft && x < this.view.innerRight && y > this.view.fourthRowTop && y < this.view.fourthRowBottom && (this.view.menuState == 0 || (this.view.menuState == 1 && MenuActivity.hasSavedGame) || (this.view.menuState == 2 && this.view.activity.isSignedIn()))) {
                this.view.selectedIndex = 4;
                this.view.invalidate();
            } else if (this.view.menuState == 0 && x > this.view.innerLeft && x < this.view.innerRight && y > this.view.fifthRowTop && y < this.view.fifthRowBottom) {
                this.view.selectedIndex = 5;
                this.view.invalidate();
            } else if (x > this.view.logoLeft && x < this.view.logoLeft + this.view.logoWidth && y > this.view.logoTop && y < this.view.logoTop + this.view.logoHeight) {
                this.view.selectedIndex = 99;
                this.view.textPaint.setColor(Color.BLACK);
                this.view.invalidate();
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // Zero means the press began on nothing selectable, so the release does nothing beyond
            // the reset below.
            if (this.view.selectedIndex > 0) {
                if (this.view.selectedIndex == 1 && x > this.view.innerLeft && x < this.view.innerRight && y > this.view.firstRowTop && y < this.view.firstRowBottom) {
                    SoundManager.playTouchSound();
                    // Without a saved game, in any state other than 0 or 2, the index is shifted
                    // up by one before it is used. For example, in state 1 row 3 becomes 4.
                    if (!MenuActivity.hasSavedGame && this.view.menuState != 2 && this.view.menuState != 0) {
                        ++this.view.selectedIndex;
                    }
                    // In state 0 the first row opens state 2 rather than dispatching.
                    if (this.view.menuState == 0) {
                        this.view.menuState = 2;
                    } else {
                        MenuDispatcher.dispatch(this.view.activity, this.view.selectedIndex, this.view.menuState);
                    }
                } else if (this.view.selectedIndex == 2 && x > this.view.innerLeft && x < this.view.innerRight && y > this.view.secondRowTop && y < this.view.secondRowBottom) {
                    SoundManager.playTouchSound();
                    if (!MenuActivity.hasSavedGame && this.view.menuState != 2 && this.view.menuState != 0) {
                        ++this.view.selectedIndex;
                    }
                    if (this.view.menuState == 0) {
                        // When CardImages.enabled is set, a full-version dialog appears and
                        // menuState stays 0; otherwise the menu moves to state 1.
                        if (CardImages.enabled) {
                            final MenuActivity activity = this.view.activity;
                            final DialogBuilder builder = new DialogBuilder(activity).setTitle(R.string.versione_completa_titolo).setMessage(R.string.versione_completa_corpo).setPositiveButton(R.string.buy_button, new BuyClickListener(activity)).setNegativeButton(R.string.quit_button, new DismissClickListener());
                            // The dialog cannot be dismissed by cancelling; only its buttons or
                            // the attached key listener close it.
                            builder.cancelable = false;
                            builder.keyListener = new DismissKeyListener();
                            builder.create().show();
                        } else {
                            this.view.menuState = 1;
                        }
                    } else if (this.view.menuState == 2 && !this.view.activity.isSignedIn()) {
                        this.view.menuState = 0;
                    } else {
                        MenuDispatcher.dispatch(this.view.activity, this.view.selectedIndex, this.view.menuState);
                    }
                } else if (this.view.selectedIndex == 3 && x > this.view.innerLeft && x < this.view.innerRight && y > this.view.thirdRowTop && y < this.view.thirdRowBottom) {
                    SoundManager.playTouchSound();
                    if (!MenuActivity.hasSavedGame && this.view.menuState != 2 && this.view.menuState != 0) {
                        ++this.view.selectedIndex;
                    }
                    // In state 1 with no saved game, row 3 has been shifted to 4 by the step
                    // above, so it goes back to state 0 instead of dispatching.
                    if (this.view.menuState == 1 && this.view.selectedIndex == 4) {
                        this.view.menuState = 0;
                    } else {
                        MenuDispatcher.dispatch(this.view.activity, this.view.selectedIndex, this.view.menuState);
                    }
                } else if (this.view.selectedIndex == 4 && x > this.view.innerLeft && x < this.view.innerRight && y > this.view.fourthRowTop && y < this.view.fourthRowBottom) {
                    SoundManager.playTouchSound();
                    if (!MenuActivity.hasSavedGame && this.view.menuState != 2 && this.view.menuState != 0) {
                        ++this.view.selectedIndex;
                    }
                    // In state 1, row 4 can only have been pressed with a saved game, so its index
                    // stays 4 and this returns to state 0; state 2 also returns to 0, and state 0
                    // dispatches index 4.
                    if (this.view.menuState == 1 && this.view.selectedIndex == 4) {
                        this.view.menuState = 0;
                    } else if (this.view.menuState == 2) {
                        this.view.menuState = 0;
                    } else {
                        MenuDispatcher.dispatch(this.view.activity, this.view.selectedIndex, this.view.menuState);
                    }
                } else if (this.view.selectedIndex == 5 && x > this.view.innerLeft && x < this.view.innerRight && y > this.view.fifthRowTop && y < this.view.fifthRowBottom && (this.view.menuState == 1 || this.view.menuState == 0)) {
                    SoundManager.playTouchSound();
                    if (this.view.menuState == 1) {
                        this.view.menuState = 0;
                    } else {
                        MenuDispatcher.dispatch(this.view.activity, this.view.selectedIndex, this.view.menuState);
                    }
                } else if (this.view.selectedIndex == 99 && x > this.view.logoLeft && x < this.view.logoLeft + this.view.logoWidth && y > this.view.logoTop && y < this.view.logoTop + this.view.logoHeight) {
                    SoundManager.playTouchSound();
                    final Activity activity = this.view.activity;
                    final DialogBuilder infoBuilder = new DialogBuilder(activity).setTitle(R.string.info_title);
                    infoBuilder.message = String.valueOf(activity.getString(R.string.info_message)) + "\n\n" + activity.getString(R.string.versione_completa_corpo) + "\n";
                    final DialogBuilder buttonsBuilder = infoBuilder.setPositiveButton(R.string.buy_button, new BuyClickListener(activity)).setNegativeButton(R.string.quit_button, new DismissButtonListener());
                    buttonsBuilder.cancelable = false;
                    buttonsBuilder.keyListener = new PrivateDismissKeyListener();
                    buttonsBuilder.create().show();
                }
            }
            // This reset runs on every ACTION_UP, including a release outside the pressed item,
            // which cancels the press.
            this.view.selectedIndex = 0;
            this.view.textPaint.setColor(Color.argb(255, 241, 217, 159));
            this.view.invalidate();
        } else {
            event.getAction();
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
