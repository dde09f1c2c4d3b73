/*
 * Wraps another drawable and applies an Animation's matrix to the canvas each time it is drawn, so
 * the animation's progress is read from the clock at draw time. Nothing here invalidates itself,
 * so the motion advances only as often as the host redraws. Alpha, colour filter and opacity calls
 * pass straight to the wrapped drawable.
 */
package com.zalbevio.tressette.graphics.animation.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;

/**
 * Draws a drawable moved by an animation. Drawing is what runs the animation: each draw takes the
 * animation's transformation at the current time, so it starts with the first draw and its
 * listener hears of the start and the end from there.
 */
public class AnimatedDrawable extends Drawable {
	private final Drawable target;
	private final Animation animation;
	private final Transformation transformation = new Transformation();

	public AnimatedDrawable(Drawable target, Animation animation) {
		this.target = target;
		this.animation = animation;
	}

	@Override
	public void draw(Canvas canvas) {
		if (target == null)
			return;
		// Saving the canvas and restoring to that count keeps the animation's matrix from leaking
		// into whatever the host draws after this drawable.
		int saved = canvas.save();
		if (animation != null) {
			// The same Transformation object is reused on every frame rather than allocating a new
			// one per draw.
			animation.getTransformation(AnimationUtils.currentAnimationTimeMillis(), transformation);
			canvas.concat(transformation.getMatrix());
		}
		target.draw(canvas);
		canvas.restoreToCount(saved);
	}

	@Override
	public void setAlpha(int alpha) {
		target.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		target.setColorFilter(colorFilter);
	}

	@Override
	public int getOpacity() {
		return target.getOpacity();
	}
}
