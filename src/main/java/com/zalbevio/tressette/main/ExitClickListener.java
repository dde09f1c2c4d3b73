/*
 * Closes the translucent overlay on click after scheduling a delayed update and a redraw of the
 * shared table view, playing the touch sound and clearing MenuActivity.resumed.
 */
package com.zalbevio.tressette.main;

import android.view.View;

final class ExitClickListener implements android.view.View.OnClickListener {
	final TranslucentActivity activity;

	ExitClickListener(
			TranslucentActivity translucentActivity) {
		super();
		activity = translucentActivity;
	}

	@Override
	public final void onClick(View view) {
		TableView gameView = TressetteActivity.tableView;
		gameView.scheduleDelayedUpdate();
		SoundManager.playTouchSound();
		TressetteActivity.tableView.postInvalidate();
		MenuActivity.resumed = false;
		activity.finish();
	}
}
