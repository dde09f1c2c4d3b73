/*
 * Static helpers for the game's online side: syncing saved statistics, checking connectivity and
 * checking for updates. startSync and submitResult each pass a listener to the client, and that
 * listener parses the stored seven comma-separated counters into MenuActivity.gameData.
 * resetSavedGame passes seven zeros instead. submitResult does nothing until gameData.loaded is
 * set, and the listeners set it once they read a record, so a sync must complete before any result
 * is recorded.
 */
package com.zalbevio.tressette.main.multiplayer;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.zalbevio.tressette.main.MenuActivity;
import com.zalbevio.tressette.main.support.CardImages;

import java.util.ArrayList;

public final class NetworkUtils {

	/**
	 * Created on the first startSync call and reused after that, so every later call keeps the
	 * first call's client and view.
	 */
	private static com.google.android.gms.common.api.l syncListener = null;

	public static void startSync(View view, com.google.android.gms.common.api.d client) {
		// load the saved game state; the listener parses it and redraws the view
		if (syncListener == null) syncListener = new SyncViewListener(client, view);
		com.google.android.gms.a.c.a(client).a(syncListener);
	}

	public static void resetSavedGame(com.google.android.gms.common.api.d client) {
		com.google.android.gms.a.c.a(client, ("0,0,0,0,0,0,0").getBytes());
	}

	/**
	 * Each call builds a new listener so that it carries its own deltas; while gameData.loaded is
	 * false, the result is dropped.
	 */
	public static void submitResult(final com.google.android.gms.common.api.d client, final int wonDelta, final int lostDelta, final int drawnDelta, final int tournamentWonDelta, final int tournamentLostDelta, final RoomSession session) {
		if (MenuActivity.gameData.loaded) {
			com.google.android.gms.a.c.a(client).a(new SyncResultListener(client,wonDelta,lostDelta,drawnDelta,tournamentWonDelta,tournamentLostDelta,session));
		}
	}

	public static boolean isNetworkAvailable(Activity activity) {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(activity.CONNECTIVITY_SERVICE);

		// if no network is available networkInfo will be null
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		if (networkInfo != null) {
			return true;
		}
		return false;
	}
	
	private static boolean isUpdateAvailable(Activity activity, String serverRandomURL) {
		
		String agameserv = serverRandomURL + "/agameserver?oper=cv";
		
		HttpRequester hr = new HttpRequester(agameserv);
		
		try {
			hr.request(HttpMethod.GET);
		} catch (Exception e) {
			return false;
		}
		
		String s = hr.responseBody;
		
		// Any failure counts as no update: a request error, an empty body, the VCLOSE marker or a
		// non-numeric body. Example: the body "42\n" parses to 42, and an installed versionCode of
		// 41 returns true.
		if (s==null || s.equals("")) {
			return false;
		} else if (s.equals("VCLOSE\n")) {
			return false;
		} else {
			int newVersionCode = 0;
			try { newVersionCode = Integer.parseInt(s.replace("\n", "")); } catch (Exception e) { return false; }
			PackageInfo pinfo = null;
			try {
				pinfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			
			if (pinfo.versionCode<newVersionCode) {
				return true;
			} else {
				return false;
			}
		}
	}
	
	public static boolean checkForUpdate(Activity activity) {
		ArrayList<String> staticServers = new ArrayList<String>();
		staticServers.add("http://update1.example");
		staticServers.add("http://update2.example");
		staticServers.add("http://update3.example");
		staticServers.add("http://update4.example");
		
		// Each of the four hosts is equally likely, and only the chosen one is queried.
		int idx = CardImages.random.nextInt(staticServers.size());
		String gateway = staticServers.remove(idx);
		
		return isUpdateAvailable(activity, gateway);
	}

}
