// Stand-in for a real-time room's participant.
package com.google.android.gms.games.multiplayer;

public final class Participant {
    public static final int STATUS_JOINED = 2;
    public static final int STATUS_LEFT = 4;
    private final String id;
    public final String playerId;
    public int status = STATUS_JOINED;

    public Participant(String id, String playerId) {
        this.id = id;
        this.playerId = playerId;
    }

    /** The participant's status. */
    public int a() {
        return status;
    }

    /** The participant's id. */
    public String k() {
        return id;
    }
}
