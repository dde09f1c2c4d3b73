// Stand-in for the real-time room's update listener.
package com.google.android.gms.games.multiplayer.realtime;

public interface b {
    /** The room was created. */
    void a(int status, Room room);

    /** The room was joined. */
    void b(int status, Room room);

    /** The room is connected. */
    void c(int status, Room room);
}
