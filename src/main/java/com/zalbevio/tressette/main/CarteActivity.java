/*
 * Lets the player pick one of thirteen card decks and previews it. onCreate fills a single-choice
 * list from deckNames and checks the row whose short code is stored under the "carte" preference.
 * Tapping a row draws the first three cards of each suit into one bitmap, shows it in the picture
 * view, starts a flip of the container, and saves that row's code back under "carte". Tapping the
 * picture starts a flip from 180 degrees with position -1. Preview size comes from
 * MenuActivity.screenWidth and screenHeight.
 */
package com.zalbevio.tressette.main;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.zalbevio.tressette.main.support.CardImages;
import com.zalbevio.tressettegratis.R;

public class CarteActivity extends Activity implements android.view.View.OnClickListener,
		android.widget.AdapterView.OnItemClickListener {
	
	/**
	 * Row order is the contract for the whole activity: index i here must match the i-th code
	 * checked in onCreate, the i-th branch in onItemClick and decks[i], so inserting or reordering
	 * a name means changing all four.
	 */
	private static final String[] deckNames = { "Bergamasche", "Bolognesi", "Genovesi", "Milanesi", "Napoletane",
		"Piacentine", "Piemontesi", "Romagnole", "Sarde", "Siciliane", "Trentine", "Trevigiane", "Triestine" };
	
	ImageView pictureView;
	ViewGroup container;
	ListView listView;
	
	/**
	 * Rotates the whole container from startAngle to 90 degrees about its current center over 500
	 * ms, speeding up as it goes. fillAfter keeps the final frame in place, and the listener
	 * receives position: onItemClick passes the chosen row and onClick passes -1.
	 */
	private void animateFlip(final int position, final float startAngle) {
		// The center is read when the flip starts, so it follows the container's laid-out size;
		// before layout both values are 0 and the turn pivots on the top-left corner.
		final float centerX = container.getWidth() / 2.0f;
		final float centerY = container.getHeight() / 2.0f;
		Flip3DAnimation rotation = new Flip3DAnimation(startAngle, 90.0f, centerX, centerY, true);
		rotation.setDuration(500L);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(new FlipAnimationListener(this, position));
		container.startAnimation(rotation);
	}
	// Draws the first three cards of each of the four suits, mirrored, one column per suit.
	private void drawDeck(Canvas canvas, final int[] cardsRef) {
		// Each ids array holds ten cards per suit, so suit s starts at index s*10; suit 2, for
		// example, reads entries 20, 21 and 22, and the array needs at least 32 entries.
		for (int suit = 0; suit < 4; suit++) {
			Bitmap first = BitmapFactory.decodeResource(getResources(), cardsRef[(suit * 10)]);
			Bitmap second = BitmapFactory.decodeResource(getResources(), cardsRef[(suit * 10 + 1)]);
			Bitmap third = BitmapFactory.decodeResource(getResources(), cardsRef[(suit * 10 + 2)]);
			Matrix matrix = new Matrix();
			matrix.preScale(-1, 1);
			// Four columns fill the screen width, and h keeps the card's aspect ratio. Multiplying
			// before dividing keeps integer precision: width 480 gives w = 120, and a 200x360 card
			// gives h = 120*360/200 = 216.
			int w = MenuActivity.screenWidth / 4;
			int h = w * first.getHeight() / first.getWidth();
			first = Bitmap.createScaledBitmap(first, w, h, true);
			second = Bitmap.createScaledBitmap(second, w, h, true);
			third = Bitmap.createScaledBitmap(third, w, h, true);
			// The preScale(-1, 1) matrix flips each scaled card horizontally at the same w by h
			// size.
			first = Bitmap.createBitmap(first, 0, 0, w, h, matrix, true);
			second = Bitmap.createBitmap(second, 0, 0, w, h, matrix, true);
			third = Bitmap.createBitmap(third, 0, 0, w, h, matrix, true);
			// Column x is suit*w, and the three cards stack at y = 0, h and 2h; anything below the
			// canvas height of screenHeight - 50 is clipped.
			int offset = suit * w;
			canvas.drawBitmap(first, offset, 0, null);
			canvas.drawBitmap(second, offset, h, null);
			canvas.drawBitmap(third, offset, h * 2, null);
		}
	}
	@Override
	public void onClick(View v) {
		// Position -1 tells the flip listener that no row was chosen.
		animateFlip(-1, 180f);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.animations_main_screen);
		listView = (ListView) findViewById(android.R.id.list);
		pictureView = (ImageView) findViewById(R.id.picture);
		container = (ViewGroup) findViewById(R.id.container);
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_single_choice, deckNames);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setItemsCanFocus(false);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		pictureView.setClickable(true);
		pictureView.setFocusable(true);
		pictureView.setOnClickListener(this);
		// Keeps the drawing cache of the container's children between animations, which the flip
		// reuses.
		container.setPersistentDrawingCache(ViewGroup.PERSISTENT_ANIMATION_CACHE);
		// With no stored value the default "img" checks row 5. A code that matches none of the
		// branches leaves every row unchecked.
		final String carte = PreferenceManager.getDefaultSharedPreferences(this).getString(
				"carte", "img");
		if (carte.equals("ber"))
			listView.setItemChecked(0, true);
		else if (carte.equals("bol"))
			listView.setItemChecked(1, true);
		else if (carte.equals("gen"))
			listView.setItemChecked(2, true);
		else if (carte.equals("mil"))
			listView.setItemChecked(3, true);
		else if (carte.equals("nap"))
			listView.setItemChecked(4, true);
		else if (carte.equals("img"))
			listView.setItemChecked(5, true);
		else if (carte.equals("pie"))
			listView.setItemChecked(6, true);
		else if (carte.equals("rom"))
			listView.setItemChecked(7, true);
		else if (carte.equals("sar"))
			listView.setItemChecked(8, true);
		else if (carte.equals("sic"))
			listView.setItemChecked(9, true);
		else if (carte.equals("tre"))
			listView.setItemChecked(10, true);
		else if (carte.equals("trv"))
			listView.setItemChecked(11, true);
		else if (carte.equals("tri"))
			listView.setItemChecked(12, true);
	}
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The canvas is screen-sized minus 50 pixels. It depends on MenuActivity having set the
		// screen size, because createBitmap rejects a width or height of 0.
		Bitmap bitmap = Bitmap.createBitmap(MenuActivity.screenWidth, MenuActivity.screenHeight - 50,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// Branches follow deckNames order; a position outside 0 to 12 draws nothing and leaves the
		// bitmap transparent.
		if (position == 0) {
			drawDeck(canvas, CardImages.bergamascheIds);
		}
		else if (position == 1) {
			drawDeck(canvas, CardImages.bolognesiIds);
		}
		else if (position == 2) {
			drawDeck(canvas, CardImages.genoveseIds);
		}
		else if (position == 3) {
			drawDeck(canvas, CardImages.milaneseIds);
		}
		else if (position == 4) {
			drawDeck(canvas, CardImages.napoletaneIds);
		}
		else if (position == 5) {
			drawDeck(canvas, CardImages.frenchIds);
		}
		else if (position == 6) {
			drawDeck(canvas, CardImages.piemonteseIds);
		}
		else if (position == 7) {
			drawDeck(canvas, CardImages.romagnoleIds);
		}
		else if (position == 8) {
			drawDeck(canvas, CardImages.sardeIds);
		}
		else if (position == 9) {
			drawDeck(canvas, CardImages.sicilianeIds);
		}
		else if (position == 10) {
			drawDeck(canvas, CardImages.trentineIds);
		}
		else if (position == 11) {
			drawDeck(canvas, CardImages.trevigianeIds);
		}
		else if (position == 12) {
			drawDeck(canvas, CardImages.triestineIds);
		}
		// The image is set before the flip starts, so the container turns with the new preview
		// already in place.
		pictureView.setImageBitmap(bitmap);
		animateFlip(position, 0.0f);
		// Codes in the same order as deckNames and the checks in onCreate.
		final String decks[] = new String[] { "ber", "bol", "gen", "mil", "nap", "img",
				"pie", "rom", "sar", "sic", "tre", "trv", "tri" };
		String deck;
		switch (position) {
		case 0:
			deck = decks[0];
			break;
		case 1:
			deck = decks[1];
			break;
		case 2:
			deck = decks[2];
			break;
		case 3:
			deck = decks[3];
			break;
		case 4:
			deck = decks[4];
			break;
		case 5:
			deck = decks[5];
			break;
		case 6:
			deck = decks[6];
			break;
		case 7:
			deck = decks[7];
			break;
		case 8:
			deck = decks[8];
			break;
		case 9:
			deck = decks[9];
			break;
		case 10:
			deck = decks[10];
			break;
		case 11:
			deck = decks[11];
			break;
		case 12:
			deck = decks[12];
			break;
		// Any other position falls back to "img", the same default onCreate uses.
		default:
			deck = decks[5];
			break;
		}
		// commit() writes synchronously, so the next onCreate or any screen that reads "carte"
		// sees the new code at once.
		PreferenceManager
				.getDefaultSharedPreferences(this)
				.edit()
				.putString("carte", deck)
				.commit();
	}
}
