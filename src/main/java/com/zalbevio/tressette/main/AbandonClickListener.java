/*
 * Handles the abandon button of an in-game dialog. It may leave the room and report a lost result,
 * and it always shuts the table down afterwards. Whether it reports depends on both the session
 * and MenuActivity's static online flag.
 */
package com.zalbevio.tressette.main;

import android.app.Activity;
import android.content.DialogInterface;

import com.zalbevio.tressette.main.multiplayer.NetworkUtils;
import com.zalbevio.tressette.main.multiplayer.RoomSession;

/**
 * Dialog button handler that ends the match, notifies the peer when possible and closes the
 * activity.
 */
final class AbandonClickListener implements DialogInterface.OnClickListener {
    private final RoomSession session;
    private final TressetteActivity activity;

    AbandonClickListener(RoomSession session, TressetteActivity activity) {
        this.session = session;
        this.activity = activity;
    }

    /**
     * Leaves the room and records the lost game; the teardown below always runs.
     */
    public final void onClick(DialogInterface dialog, int which) {
        // The labelled block lets a local game whose match has not started skip the report with
        // break, while still reaching the teardown after the block.
        send:
        {
            if(this.session != null) {
                if(MenuActivity.onlineGame) {
                    this.activity.leaveRoom();
                }
            }

            // Sends when in an online game or when the session is still connected; otherwise it
            // skips straight to teardown.
            if(this.session != null) {
                if(!MenuActivity.onlineGame) {
                    if(!this.session.matchStarted) {
                        break send;
                    }
                }

                // The result goes out through the activity's api client and the session passed to
                // the constructor.
                NetworkUtils.submitResult(this.activity.getApiClient(), 0, 1, 0, 0, 1, this.session);
            }
        }

        // Touch is turned off first, so no tap on the table can act while the activity is closing.
        TressetteActivity.tableView.disableTouch();
        if(this.session != null) {
            this.session.stopCountdown();
        }
        RoomSession.connectionState = -7;
        // The result is set before finish, so the activity that started this one receives
        // RESULT_OK.
        this.activity.setResult(Activity.RESULT_OK);
        dialog.dismiss();
        this.activity.finish();
    }
}
