/*
 * Holds one process-wide flag that BaseActivity reads on start and writes on sign-in or sign-out.
 */
package com.zalbevio.tressette.services.games.base;

/**
 * Sign-in choice shared by the screens: when set, BaseActivity signs in as it starts.
 */
public final class BaseDialog {
	public static boolean autoLogin = false;
}
