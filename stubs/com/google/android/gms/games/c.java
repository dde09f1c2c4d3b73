// Stand-in for the game services' real-time rooms and players, inside this process: a room asked for while
// nobody waits gets no opponent; a second client asking while one waits is matched with it. Every callback
// and message is delivered on the main thread.
package com.google.android.gms.games;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.d;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.b;
import com.google.android.gms.games.multiplayer.realtime.e;
import com.google.android.gms.games.multiplayer.realtime.f;

import java.util.HashMap;
import java.util.Map;

public final class c {

    /** Real-time rooms. */
    public static final class k {
        private static final Handler main = new Handler(Looper.getMainLooper());
        private static final Map<String, Room> rooms = new HashMap<String, Room>();
        private static final Map<Participant, f> configs = new HashMap<Participant, f>();
        private static Room waiting = null;

        /** Creates an auto-match room, or joins the one that waits for an opponent. */
        public static void a(d client, final f config) {
            final Participant me = new Participant("p_" + client.playerId, client.playerId);
            configs.put(me, config);
            final Room room;
            // The builder's g criteria are ignored and any two different players are paired,
            // unlike the real service, which matches by opponent count and exclusive bit mask.
            if (waiting != null && !waiting.j().get(0).playerId.equals(client.playerId)) {
                room = waiting;
                waiting = null;
                room.j().add(me);
            } else {
                room = new Room();
                room.j().add(me);
                rooms.put(room.a(), room);
                waiting = room;
            }
            main.post(new Runnable() {
                public void run() {
                    config.builder.listener.a(0, room);
                    if (room.j().size() == 2) {
                        for (Participant member : room.j()) {
                            f joined = configs.get(member);
                            joined.builder.c.e(room);
                            joined.builder.c.g(room);
                            joined.builder.c.i(room);
                        }
                    }
                }
            });
        }

        /** Leaves the room; the one left in it is told that its peer has gone. */
        public static void a(d client, b listener, String roomId) {
            // The listener is never told the room was left, unlike the real service.
            final Room room = rooms.get(roomId);
            if (room == null)
                return;
            if (waiting == room)
                waiting = null;
            for (Participant member : room.j()) {
                if (member.playerId.equals(client.playerId)) {
                    room.j().remove(member);
                    configs.remove(member);
                    member.status = Participant.STATUS_LEFT;
                    break;
                }
            }
            if (room.j().isEmpty()) {
                rooms.remove(roomId);
                return;
            }
            for (Participant member : room.j()) {
                final f config = configs.get(member);
                main.post(new Runnable() {
                    public void run() {
                        config.builder.c.f(room);
                    }
                });
            }
        }

        /** Sends a reliable message to one participant of the room. */
        public static void a(d client, e sentListener, byte[] data, String roomId, String participantId) {
            // The sent listener is never called here, unlike the real service, which reports each
            // reliable message's delivery to it.
            Room room = rooms.get(roomId);
            if (room == null)
                return;
            for (Participant member : room.j()) {
                if (member.k().equals(participantId)) {
                    final f config = configs.get(member);
                    final RealTimeMessage message = new RealTimeMessage(data.clone());
                    main.post(new Runnable() {
                        public void run() {
                            config.builder.b.a(message);
                        }
                    });
                }
            }
        }
    }

    /** Players. */
    public static final class m {
        /** The signed-in player's id. */
        public static String a(d client) {
            return client.playerId;
        }
    }
}
