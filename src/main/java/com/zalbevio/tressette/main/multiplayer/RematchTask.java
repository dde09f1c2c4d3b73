/*
 * Timer task for the rematch countdown: each run posts a RematchTick carrying the same table view
 * to the session handler, moving the work off the timer thread onto the handler's thread.
 */
package com.zalbevio.tressette.main.multiplayer;

import com.zalbevio.tressette.main.TableView;

import java.util.TimerTask;

final class RematchTask extends TimerTask {

    final RoomSession session;
    public final int taskId;
    private final TableView view;

    RematchTask(RoomSession roomSession, TableView tableView) {
       super();
       this.taskId = RoomSession.taskIdCounter++;
       this.session = roomSession;
       this.view = tableView;
    }

    @Override
    public final void run() {
       this.session.handler.post(new RematchTick(this, this.view));
    }
 }
