/*
 * Listener object holding a back-reference to its RoomSession; sendToParticipant passes it along
 * with each message it sends.
 */
package com.zalbevio.tressette.main.multiplayer;

final class RoomMessageListener implements com.google.android.gms.games.multiplayer.realtime.e {

	final RoomSession session;

	RoomMessageListener(RoomSession roomSession) {
	      this.session = roomSession;
	}

}
