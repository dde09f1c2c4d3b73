// Stand-in for the game services' API client (sign-in): connecting succeeds at once, reported on the main thread.
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

public class d {
    private static int clients = 0;
    /** The signed-in player's id; every client in the process is a player of its own. */
    public final String playerId = "player" + (++clients);
    private boolean connected;
    private boolean connecting;

    /** Signs in; onConnected runs on the main thread once connected. */
    public void connect(final Runnable onConnected) {
        if (connected || connecting)
            return;
        connecting = true;
        // Connecting always succeeds in this stub, unlike the real client, which can report a
        // failed connection to its failure listener.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (!connecting)
                    return;
                connecting = false;
                connected = true;
                onConnected.run();
            }
        });
    }

    /** Signs out, or stops a sign-in under way. */
    public void disconnect() {
        connecting = false;
        connected = false;
    }

    /** Whether the client is connected. */
    public boolean d() {
        return connected;
    }

    /** Whether a sign-in is under way. */
    public boolean c() {
        return connecting;
    }
}
