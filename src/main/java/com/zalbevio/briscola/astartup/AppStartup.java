/*
 * Builds one SoundPool when the process starts and wraps each sound resource in a Sound that every
 * screen reaches through static fields. All Sound objects share that pool, so at most four streams
 * play at once across all of them. The fields stay null until onCreate has run.
 */
package com.zalbevio.briscola.astartup;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.zalbevio.tressettegratis.R;

/**
 * The application: loads the sounds that the screens play, once for the whole process.
 */
public class AppStartup extends Application {
	public static Sound cardSound;
	public static Sound dealSound;
	public static Sound touchSound;
	public static Sound endSound;
	/** Played when a card starts moving to the table. */
	public static Sound moveSound;
	/** The background music, paused and resumed with the screens. */
	public static Sound musicPlayer;

	@Override
	public void onCreate() {
		super.onCreate();
		// Four is the cap on streams playing at the same time, shared by all six sounds.
		SoundPool pool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		cardSound = new Sound(pool, this, R.raw.card, 0);
		dealSound = new Sound(pool, this, R.raw.deal, 0);
		touchSound = new Sound(pool, this, R.raw.touch, 0);
		endSound = new Sound(pool, this, R.raw.end, 0);
		moveSound = new Sound(pool, this, R.raw.card, 0);
		// Loop -1 makes the music repeat until it is paused; the other sounds pass 0 and play
		// once.
		musicPlayer = new Sound(pool, this, R.raw.music, -1);
	}

	/** One sound; loop -1 repeats it until paused. */
	public static final class Sound {
		private final SoundPool pool;
		private final int soundId;
		private final int loop;
		/**
		 * Holds the id of the stream that play last started; 0 means play has never been called,
		 * and resume relies on that.
		 */
		private int streamId = 0;

		Sound(SoundPool pool, Context context, int resId, int loop) {
			this.pool = pool;
			// The pool loads the data asynchronously; the returned sound id is what play needs
			// later, and every sound loads with priority 1.
			this.soundId = pool.load(context, resId, 1);
			this.loop = loop;
		}

		public void play() {
			// Each call starts a new stream and replaces streamId, so pause and resume act only on
			// the most recent stream.
			streamId = pool.play(soundId, 1f, 1f, 1, loop, 1f);
		}

		public void pause() {
			pool.pause(streamId);
		}

		/** Goes on from where pause stopped, or starts the first time. */
		public void resume() {
			if (streamId == 0)
				play();
			else
				pool.resume(streamId);
		}
	}
}
