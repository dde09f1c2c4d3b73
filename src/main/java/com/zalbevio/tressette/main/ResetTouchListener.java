/*
 * Touch handler for the reset button on the statistics screen. A press inside the button bounds
 * sets the view's pressed flag and turns the label black. Any release restores the label colour
 * and clears the flag. If the flag was set, the release first opens a confirmation dialog wired to
 * the confirm and cancel handlers.
 */
package com.zalbevio.tressette.main;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.zalbevio.tressettegratis.R;

final class ResetTouchListener implements View.OnTouchListener {
   final StatisticsView view;

   ResetTouchListener(StatisticsView statisticsView) {
      this.view = statisticsView;
   }

   @Override
   public final boolean onTouch(View touchedView, MotionEvent event) {
      float x = event.getX();
      float y = event.getY();
      // The bounds test is exclusive at every edge.
      if(event.getAction() == MotionEvent.ACTION_DOWN) {
         // Pressing inside the reset button highlights its text
         if(x > (float)this.view.buttonLeft && x < (float)(this.view.buttonLeft + this.view.buttonWidth) && y > (float)this.view.buttonTop && y < (float)(this.view.buttonTop + this.view.buttonHeight)) {
            this.view.pressed = 1;
            this.view.titlePaint.setColor(Color.BLACK);
            this.view.invalidate();
         }
      } else if(event.getAction() == MotionEvent.ACTION_UP) {
         // Only the flag is checked, so releasing outside the button still opens the dialog if the
         // press began inside it.
         if(this.view.pressed > 0) {
            DialogBuilder builder = new DialogBuilder(this.view.activity);
            builder.title = this.view.activity.getString(R.string.azzera_title_confirm);
            builder.message = this.view.activity.getString(R.string.azzera_message);
            DialogBuilder positiveBuilder = builder.setPositiveButton("OK", new ResetConfirmListener(this));
            positiveBuilder.negativeText = "Cancel";
            positiveBuilder.negativeListener = new ResetCancelListener(this);
            builder.create().show();
         }

         this.view.pressed = 0;
         this.view.titlePaint.setColor(Color.argb(255, 241, 217, 159));
         this.view.invalidate();
      } else {
         event.getAction();
      }

      // Returning true for every action keeps the view receiving the rest of the gesture.
      return true;
   }
}
