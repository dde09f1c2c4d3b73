/*
 * Keeps one api client per activity and ties it to the activity's life: onStart signs in again
 * when the shared flag asks for it, and onStop disconnects. Subclasses hear of progress by
 * overriding the empty onSignIn and onSignOut hooks.
 */
package com.zalbevio.tressette.lib.games.base;

import android.app.Activity;

import com.zalbevio.tressette.services.games.base.BaseDialog;

/**
 * Activity signed in to the game services. It signs in on start when BaseDialog.autoLogin is set,
 * or when asked, and reports the outcome through the onSignIn* callbacks. A sign-in sets
 * autoLogin, so the screens started next sign in too; a sign-out clears it.
 */
public abstract class BaseActivity extends Activity {
	private final com.google.android.gms.common.api.d apiClient = new com.google.android.gms.common.api.d();

	protected BaseActivity(int requestedClients) {
	}

	public com.google.android.gms.common.api.d getApiClient() {
		return apiClient;
	}

	public void beginUserSignIn() {
		// The sign-in is skipped while the client reports either of these states, so repeated
		// calls do not start a second connection.
		if (apiClient.d() || apiClient.c())
			return;
		onSignInStarted();
		// The success hook runs from the connect callback after the shared flag has been set, so a
		// subclass reading autoLogin there sees it as true.
		apiClient.connect(new Runnable() {
			public void run() {
				BaseDialog.autoLogin = true;
				onSignInSucceeded();
			}
		});
	}

	public void signOut() {
		apiClient.disconnect();
		BaseDialog.autoLogin = false;
		onSignOut();
	}

	public void onSignInStarted() {
	}

	public void onSignInSucceeded() {
	}

	public void onSignInFailed() {
	}

	public void onSignOut() {
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (BaseDialog.autoLogin)
			beginUserSignIn();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Because the client disconnects on every stop, onStart has to connect again, and it does
		// so only when autoLogin is set.
		apiClient.disconnect();
	}
}
