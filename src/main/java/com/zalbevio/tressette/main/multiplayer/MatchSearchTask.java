/*
 * Timer task for the match search: each run posts a MatchSearchTick to the session handler, so the
 * tick logic runs on that handler's thread.
 */
package com.zalbevio.tressette.main.multiplayer;

import java.util.TimerTask;

final class MatchSearchTask extends TimerTask {

    final RoomSession session;
    public final int taskId;

    MatchSearchTask(RoomSession roomSession) {
       super();
       this.taskId = RoomSession.taskIdCounter++;
       this.session = roomSession;
    }

    @Override
    public final void run() {
       this.session.handler.post(new MatchSearchTick(this));
    }
 }
