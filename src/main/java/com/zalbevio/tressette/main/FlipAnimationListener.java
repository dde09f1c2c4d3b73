/*
 * Links two steps of a flip: when the watched animation ends, it posts a FlipRunnable with the
 * same index onto the activity's container. The next step therefore runs later from the
 * container's message queue, not inside the animation callback. Start and repeat events are
 * ignored.
 */
package com.zalbevio.tressette.main;

import android.view.animation.Animation;

final class FlipAnimationListener implements Animation.AnimationListener {
    final CarteActivity activity;
    private final int index;

    FlipAnimationListener(CarteActivity activity, int index) {
        super();
        this.activity = activity;
        this.index = index;
    }

    /**
     * The byte argument is ignored; this constructor only delegates to the two-argument one.
     */
    FlipAnimationListener(CarteActivity activity, int index, byte unused) {
        this(activity, index);
    }

    public final void onAnimationEnd(Animation animation) {
        this.activity.container.post(new FlipRunnable(this.activity, this.index));
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationStart(Animation animation) {
    }
}
