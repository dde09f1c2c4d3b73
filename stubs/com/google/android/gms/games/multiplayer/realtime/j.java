// Stand-in for the real-time message listener.
package com.google.android.gms.games.multiplayer.realtime;

public interface j {
    void a(RealTimeMessage message);
}
