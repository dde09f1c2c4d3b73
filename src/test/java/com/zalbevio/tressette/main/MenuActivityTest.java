/*
 * Checks the launcher screen's layout. After the main looper is idled so that posted setup work
 * runs, the content's first child must be a MenuView in state 0. The second child must be a group
 * whose first child is an AdView banner.
 */
package com.zalbevio.tressette.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {
	@Test
	public void launcherShowsMainMenuWithBanner() {
		MenuActivity activity = Robolectric.buildActivity(MenuActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup content = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(content.getChildAt(0) instanceof MenuView);
		assertEquals(0, ((MenuView) content.getChildAt(0)).menuState);
		assertTrue(((ViewGroup) content.getChildAt(1)).getChildAt(0) instanceof AdView);
	}
}
