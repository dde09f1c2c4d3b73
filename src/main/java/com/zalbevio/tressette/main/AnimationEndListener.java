/*
 * Runs the next table animation step when an animation ends, chosen by the name given at
 * construction; start and repeat events do nothing.
 */
package com.zalbevio.tressette.main;

import android.view.animation.Animation;

final class AnimationEndListener implements Animation.AnimationListener {
   final TableView tableView;
   private final String animationName;
   private final boolean slideFlag;

   AnimationEndListener(TableView view, String name, boolean flag) {
      this.tableView = view;
      this.animationName = name;
      this.slideFlag = flag;
   }

   @Override
   public final void onAnimationEnd(Animation animation) {
      // Only these two names have a follow-up; any other name makes the end event a no-op.
      if(this.animationName.equals("scegliCartaComputer")) {
         this.tableView.animateOpponentCard();
         return;
      }

      if(this.animationName.equals("accusoDown")) {
         this.tableView.animateCardsSlide(this.slideFlag, false);
      }

   }

   @Override
   public final void onAnimationRepeat(Animation animation) {}

   @Override
   public final void onAnimationStart(Animation animation) {}
}
