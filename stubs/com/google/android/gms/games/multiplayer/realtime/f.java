// Stand-in for a real-time room's configuration.
package com.google.android.gms.games.multiplayer.realtime;

import android.os.Bundle;

public final class f {
    public final g builder;

    public f(g builder, byte unused) {
        this.builder = builder;
    }

    /** Auto-match criteria: the number of opponents wanted and an exclusive bit mask. */
    public static Bundle a(int minOpponents, int maxOpponents, long exclusiveBitMask) {
        Bundle criteria = new Bundle();
        criteria.putInt("min_automatch_players", minOpponents);
        criteria.putInt("max_automatch_players", maxOpponents);
        criteria.putLong("exclusive_bit_mask", exclusiveBitMask);
        return criteria;
    }
}
