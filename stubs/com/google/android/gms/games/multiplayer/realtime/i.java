// Stand-in for the real-time room's status listener.
package com.google.android.gms.games.multiplayer.realtime;

public interface i {
    void a(Room room);

    void b(Room room);

    void c(Room room);

    /** Disconnected from the room. */
    void d(Room room);

    /** A peer joined. */
    void e(Room room);

    /** A peer left. */
    void f(Room room);

    /** Connected to the room. */
    void g(Room room);

    void h(Room room);

    /** The peers are connected. */
    void i(Room room);

    void j(Room room);
}
