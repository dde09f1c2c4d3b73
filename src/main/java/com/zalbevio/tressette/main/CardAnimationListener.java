/*
 * Hands control back to TurnController when a card animation ends: the trick-ending step when
 * constructed with true, otherwise the second draw step; start and repeat events are ignored.
 */
package com.zalbevio.tressette.main;

import android.view.animation.Animation;

import com.zalbevio.tressette.main.turn.TurnController;

final class CardAnimationListener implements Animation.AnimationListener {
   final TableView tableView;
   private final boolean roundOver;

   CardAnimationListener(TableView view, boolean finished) {
      this.tableView = view;
      this.roundOver = finished;
   }

   @Override
   public final void onAnimationEnd(Animation animation) {
      if(this.roundOver) {
         TurnController.endTrick(this.tableView.activity.game, this.tableView);
      } else {
         TurnController.showSecondDraw(this.tableView.activity.game, this.tableView);
      }

   }

   @Override
   public final void onAnimationRepeat(Animation animation) {}

   @Override
   public final void onAnimationStart(Animation animation) {}
}
