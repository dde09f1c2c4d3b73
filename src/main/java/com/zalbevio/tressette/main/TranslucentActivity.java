/*
 * Overlay activity shown over the table: tapping text_to_start goes to ExitClickListener, the back
 * key sets the game phase to MOSTRA_CUCITA1, schedules an update, redraws and closes, and onResume
 * closes it unless MenuActivity.resumed is set.
 */
package com.zalbevio.tressette.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import com.zalbevio.tressette.main.turn.GameState;
import com.zalbevio.tressettegratis.R;

public class TranslucentActivity extends Activity {
	
	// Add the listener to the view to catch player taps
	   @Override
	   protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);  
	        setContentView(R.layout.translucent_background);
				findViewById(R.id.text_to_start).setOnClickListener(new ExitClickListener(this)); }
	        
	        /**
	         * Reaches the table through the static TressetteActivity.tableView, so that view must
	         * exist when back is pressed.
	         */
	        @Override
	        public boolean onKeyDown(int keyCode, KeyEvent event) { if (keyCode == KeyEvent.KEYCODE_BACK) { TressetteActivity.tableView.activity.game.setPhase(GameState.MOSTRA_CUCITA1); TressetteActivity.tableView.scheduleDelayedUpdate(); TressetteActivity.tableView.postInvalidate(); MenuActivity.resumed=false; finish(); } return super.onKeyDown(keyCode, event); }
	        
	        @Override
	        protected void onResume() { super.onResume(); if (!MenuActivity.resumed) { finish(); }
	        }
	   }
