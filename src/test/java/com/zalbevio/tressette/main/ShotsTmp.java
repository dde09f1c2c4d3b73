package com.zalbevio.tressette.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShotsTmp {
	static void shot(View root, String name) throws Exception {
		Bitmap b = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		try (FileOutputStream o = new FileOutputStream("/tmp/shots/" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
	}
	@Test
	public void shots() throws Exception {
		new java.io.File("/tmp/shots").mkdirs();
		MenuActivity a = Robolectric.buildActivity(MenuActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup content = (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
		MenuView v = (MenuView) content.getChildAt(0);
		View root = a.getWindow().getDecorView();
		shot(root, "menu0");
		v.menuState = 1; shot(root, "menu1");
		MenuActivity.hasSavedGame = true; shot(root, "menu1s"); MenuActivity.hasSavedGame = false;
		v.menuState = 2; shot(root, "menu2");
		a.beginUserSignIn(); shadowOf(Looper.getMainLooper()).idle(); shot(root, "menu2in");
		v.menuState = 0;
		a.showDialog(7); Dialog d = ShadowDialog.getLatestDialog(); shadowOf(Looper.getMainLooper()).idle(); shot(d.getWindow().getDecorView(), "dlg7"); d.dismiss();
		DialogBuilder b = new DialogBuilder(a).setTitle(com.zalbevio.tressettegratis.R.string.versione_completa_titolo).setMessage(com.zalbevio.tressettegratis.R.string.versione_completa_corpo).setPositiveButton(com.zalbevio.tressettegratis.R.string.buy_button, null).setNegativeButton(com.zalbevio.tressettegratis.R.string.quit_button, null);
		Dialog g = b.create(); g.show(); shadowOf(Looper.getMainLooper()).idle(); shot(g.getWindow().getDecorView(), "gate");
		View dv = g.getWindow().getDecorView(); System.out.println("decor " + dv.getWidth() + "x" + dv.getHeight() + " pref " + a.getResources().getDimensionPixelSize(a.getResources().getIdentifier("config_prefDialogWidth", "dimen", "android")));
		View t = g.findViewById(com.zalbevio.tressettegratis.R.id.title); System.out.println("title " + t.getWidth() + " msg " + g.findViewById(com.zalbevio.tressettegratis.R.id.message).getWidth());
		android.util.TypedValue tv = new android.util.TypedValue(); System.out.println("minMajor " + g.getContext().getTheme().resolveAttribute(android.R.attr.windowMinWidthMajor, tv, true) + " " + tv); g.dismiss();
		StatisticheActivity3 st = Robolectric.buildActivity(StatisticheActivity3.class, new Intent().putExtra("rete", false)).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		shot(st.getWindow().getDecorView(), "stats");
		Settings s = Robolectric.buildActivity(Settings.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		shot(s.getWindow().getDecorView(), "settings");
		CarteActivity c = Robolectric.buildActivity(CarteActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		shot(c.getWindow().getDecorView(), "carte");
		c.listView.performItemClick(null, 4, 4);
		for (int i = 0; i < 20; i++) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); if (i == 5) shot(c.getWindow().getDecorView(), "carteMid"); }
		shot(c.getWindow().getDecorView(), "carteNap");
	}
}
