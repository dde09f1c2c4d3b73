/*
 * Runs the second step of a flip between the activity's list and picture views. It swaps which
 * view is visible and focused, then animates the whole container with a Flip3DAnimation built
 * around the container's midpoint. FlipAnimationListener posts it once a first animation ends.
 */
package com.zalbevio.tressette.main;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

final class FlipRunnable implements Runnable {
    final CarteActivity activity;
    private final int index;

    public FlipRunnable(CarteActivity activity, int index) {
        super();
        this.activity = activity;
        this.index = index;
    }

    public final void run() {
        // The container's midpoint is passed to Flip3DAnimation as its center.
        float centerX = this.activity.container.getWidth() / 2.0f;
        float centerY = this.activity.container.getHeight() / 2.0f;
        Flip3DAnimation animation = null;
        // A non-negative index flips to the picture, otherwise back to the list
        if(this.index >= 0) {
            this.activity.listView.setVisibility(View.GONE);
            this.activity.pictureView.setVisibility(View.VISIBLE);
            this.activity.pictureView.requestFocus();
            // Both directions pass 90 as the start; the picture ends at 180 and the list at 0.
            animation = new Flip3DAnimation(90f, 180f, centerX, centerY, false);
        }
        else {
            this.activity.pictureView.setVisibility(View.GONE);
            this.activity.listView.setVisibility(View.VISIBLE);
            this.activity.listView.requestFocus();
            animation = new Flip3DAnimation(90f, 0f, centerX, centerY, false);
        }

        // Runs for 500 ms, slowing toward the end, and fill-after keeps the last frame's transform
        // once it finishes.
        animation.setDuration(500);
        animation.setFillAfter(true);
        animation.setInterpolator(new DecelerateInterpolator());
        this.activity.container.startAnimation(animation);
    }
}
