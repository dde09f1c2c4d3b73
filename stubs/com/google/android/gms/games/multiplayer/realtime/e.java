// Stand-in for the listener of a reliable message sent.
package com.google.android.gms.games.multiplayer.realtime;

public interface e {
}
