/*
 * Handles the help dialog's positive button: it marks the warning as shown in the static flag and
 * in Settings, repeats the stored dispatch so startGame moves past the warning, then dismisses the
 * dialog. The flag is set before that dispatch because startGame would otherwise show the dialog
 * again.
 */
package com.zalbevio.tressette.main.menu;

import android.content.DialogInterface;

import com.zalbevio.tressette.main.MenuActivity;
import com.zalbevio.tressette.main.Settings;

final class StartDialogListener implements DialogInterface.OnClickListener {

    private final MenuActivity activity;
    private final int action, choice;

    StartDialogListener(MenuActivity activity, int action, int choice) {
        this.activity = activity;
        this.action = action;
        this.choice = choice;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        MenuActivity.warningShown = true;
        Settings.setWarningShown(activity);
        MenuDispatcher.dispatch(activity, action, choice);
        dialog.dismiss();
    }
}
