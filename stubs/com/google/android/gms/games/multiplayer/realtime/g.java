// Stand-in for a real-time room's configuration builder.
package com.google.android.gms.games.multiplayer.realtime;

import android.os.Bundle;

public final class g {
    public final b listener;
    /** Gets the messages. */
    public j b;
    /** Gets the room's status changes. */
    public i c;
    /** Auto-match criteria. */
    public Bundle g;

    public g(b listener, byte unused) {
        this.listener = listener;
    }
}
