/*
 * Static helpers that play the game's sounds through the players held by AppStartup, each only
 * while MenuActivity.soundsOn is set. The win and lose helpers both play the same end sound.
 */
package com.zalbevio.tressette.main;

import android.media.MediaPlayer;

import com.zalbevio.briscola.astartup.AppStartup;

public final class SoundManager
{
    private static MediaPlayer firstPlayer;
    private static MediaPlayer secondPlayer;
    private static MediaPlayer thirdPlayer;
    private static MediaPlayer fourthPlayer;
    private static MediaPlayer fifthPlayer;
    
    static {
        SoundManager.firstPlayer = null;
        SoundManager.secondPlayer = null;
        SoundManager.thirdPlayer = null;
        SoundManager.fourthPlayer = null;
        SoundManager.fifthPlayer = null;
    }
    
    public static void playDealSound() {
        if (MenuActivity.soundsOn) {
            AppStartup.dealSound.play();
        }
    }
    
    public static void playTouchSound() {
        // Only the touch sound is also skipped when its player has not been created.
        if (!MenuActivity.soundsOn || AppStartup.touchSound == null) {
            return;
        }
        AppStartup.touchSound.play();
    }
    
    public static void playWinSound() {
        if (MenuActivity.soundsOn) {
            AppStartup.endSound.play();
        }
    }
    
    public static void playLoseSound() {
        if (MenuActivity.soundsOn) {
            AppStartup.endSound.play();
        }
    }
}
