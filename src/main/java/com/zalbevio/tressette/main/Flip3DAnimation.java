/*
 * Animates a view by turning it about its vertical axis between two angles while it slides toward
 * or away from the viewer, using a Camera to build each frame's matrix. The constructor fixes the
 * angles, pivot and direction, and initialize creates the Camera that applyTransformation reads,
 * so frames rely on initialize having run first.
 */
package com.zalbevio.tressette.main;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class Flip3DAnimation extends Animation {
   private final float centerX;
   private final float centerY;
   private Camera camera;
   private final float depth;
   private final float fromDegrees;
   private final boolean reverse;
   private final float toDegrees;

   public Flip3DAnimation(float fromDegrees, float toDegrees, float centerX, float centerY, boolean reverse) {
      this.fromDegrees = fromDegrees;
      this.toDegrees = toDegrees;
      this.centerX = centerX;
      this.centerY = centerY;
      this.depth = 310.0F;
      this.reverse = reverse;
   }

   // Rotates around the Y axis while moving along the Z axis, pivoting on the given centre.
   @Override
   protected final void applyTransformation(float interpolatedTime, Transformation t) {
      float fromDegrees = this.fromDegrees;
      // The angle moves linearly with time: from 0 to 90 degrees at interpolatedTime 0.5 this
      // gives 45.
      float degrees = fromDegrees + (this.toDegrees - fromDegrees) * interpolatedTime;
      float centerX = this.centerX;
      float centerY = this.centerY;
      Camera camera = this.camera;
      Matrix matrix = t.getMatrix();
      // The same Camera is reused for every frame, so save and restore keep one frame's translate
      // and rotate from piling onto the next.
      camera.save();
      // With reverse the depth grows from 0 to 310, otherwise it shrinks from 310 to 0; at
      // interpolatedTime 0.25 that is 77.5 against 232.5.
      if(this.reverse) {
         camera.translate(0.0F, 0.0F, this.depth * interpolatedTime);
      } else {
         camera.translate(0.0F, 0.0F, this.depth * (1.0F - interpolatedTime));
      }

      camera.rotateY(degrees);
      camera.getMatrix(matrix);
      camera.restore();
      // Moving the pivot to the origin before the camera matrix and back after it makes the turn
      // happen about (centerX, centerY) instead of the view's top-left corner.
      matrix.preTranslate(-centerX, -centerY);
      matrix.postTranslate(centerX, centerY);
   }

   @Override
   public final void initialize(int width, int height, int parentWidth, int parentHeight) {
      super.initialize(width, height, parentWidth, parentHeight);
      this.camera = new Camera();
   }
}
