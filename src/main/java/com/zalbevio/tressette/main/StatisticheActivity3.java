/*
 * Shows the statistics screen, a StatisticsView that fills the window, or that fills a
 * RelativeLayout with a banner ad pinned below it when CardImages.enabled is set. onCreate reads
 * the "rete" extra into online. After a successful sign-in, resultCallback is handed to the API
 * client through c.a; a failed sign-in only redraws the view.
 */
package com.zalbevio.tressette.main;

import android.os.Bundle;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.a.c;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.zalbevio.tressette.lib.games.base.BaseActivity;
import com.zalbevio.tressette.main.support.CardImages;

public class StatisticheActivity3 extends BaseActivity {
	/**
	 * Stays false when the intent has no extras; getBoolean also gives false when "rete" is
	 * absent.
	 */
	public boolean online;
	StatisticsView statsView;
	public static String label = "AX";
	public AdView adView;

	private com.google.android.gms.common.api.l resultCallback;

	public StatisticheActivity3() {
		super(5);
	}
	@Override
	public final void onSignInFailed() {
		statsView.invalidate();
	}
	@Override
	public void finish() {
		super.onStop();
		super.finish();
	}
	@Override
	public final void onSignInSucceeded() {
		c.a(getApiClient()).a(resultCallback);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		if (extras != null)
			online = extras.getBoolean("rete");
		statsView = new StatisticsView(this);
		if (CardImages.enabled) {
			// Statistics view with a banner ad anchored to the bottom.
			RelativeLayout outerContainer = new RelativeLayout(this);
			// Plain ViewGroup.LayoutParams are used for the outer layout and the ad layout; only
			// the children added to the RelativeLayout get RelativeLayout params.
			LayoutParams rp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			outerContainer.setLayoutParams(rp);
			LinearLayout adLayout = new LinearLayout(this);
			rp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			adLayout.setLayoutParams(rp);
			adLayout.setOrientation(LinearLayout.VERTICAL);
			
			adView = new AdView(this);
			adView.setAdUnitId("YOUR_AD_UNIT_ID");
			// Unlike the menu, the ad size here does not depend on screen width.
			adView.setAdSize(AdSize.a);
			LinearLayout.LayoutParams adViewParam = new LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.FILL_PARENT, android.widget.LinearLayout.LayoutParams.FILL_PARENT);
			adLayout.addView(adView, adViewParam);
		
			RelativeLayout.LayoutParams gameViewParam = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			RelativeLayout.LayoutParams adViewParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			outerContainer.addView(statsView, gameViewParam);
			outerContainer.addView(adLayout, adViewParams);
			// The bottom rule goes into the params object already attached to adLayout, so it
			// takes effect at the next layout pass.
			adViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			setContentView(outerContainer);
			
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}
		else
			setContentView(statsView);
		// Assigned only here. Until onCreate reaches this line, onSignInSucceeded would pass null.
		resultCallback = new StatisticsResultCallback(this);
		statsView.invalidate();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	public void onStop() {
		super.onStop();
	}
}
