/*
 * Timer task for the turn timeout: each run posts a TimeoutTick with the same view to the session
 * handler, where the countdown, reminders and timeout result are handled.
 */
package com.zalbevio.tressette.main.multiplayer;

import com.zalbevio.tressette.main.TableView;

import java.util.TimerTask;

final class TimeoutTask extends TimerTask {

    final RoomSession session;
    public final int taskId;
    private final TableView view;

    TimeoutTask(RoomSession roomSession, TableView tableView) {
       super();
       this.taskId = RoomSession.taskIdCounter++;
       this.session = roomSession;
       this.view = tableView;
    }

    @Override
    public final void run() {
       this.session.handler.post(new TimeoutTick(this, this.view));
    }
 }
