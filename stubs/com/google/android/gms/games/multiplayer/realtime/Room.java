// Stand-in for a real-time room: its id and its participants.
package com.google.android.gms.games.multiplayer.realtime;

import com.google.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;

public final class Room {
    private static int rooms = 0;
    private final String id = "room" + (++rooms);
    private final ArrayList<Participant> participants = new ArrayList<Participant>();

    /** The room's id. */
    public String a() {
        return id;
    }

    /** The participant id of the given player, or null. */
    public String a(String playerId) {
        for (Participant participant : participants)
            if (participant.playerId.equals(playerId))
                return participant.k();
        return null;
    }

    /** The participant ids. */
    public ArrayList<String> k() {
        ArrayList<String> ids = new ArrayList<String>();
        for (Participant participant : participants)
            ids.add(participant.k());
        return ids;
    }

    /** The participants. */
    public ArrayList<Participant> j() {
        return participants;
    }
}
