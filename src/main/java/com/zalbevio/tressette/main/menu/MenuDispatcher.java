/*
 * Routes a main-menu selection, given as an item and a subitem number, to its action: finishing
 * the activity, starting a local or network game, opening settings, local or network statistics or
 * the name dialog, or signing out. Game starts go through startGame, which may first show a
 * one-time help dialog. The static MenuActivity.warningShown flag links the two methods: startGame
 * or StartDialogListener sets it and calls dispatch again, and the second pass through startGame
 * reaches the game dialogs.
 */
package com.zalbevio.tressette.main.menu;

import android.content.Intent;
import android.os.Bundle;

import com.zalbevio.tressette.main.DialogBuilder;
import com.zalbevio.tressette.main.MenuActivity;
import com.zalbevio.tressette.main.Settings;
import com.zalbevio.tressette.main.StatisticheActivity3;
import com.zalbevio.tressette.main.TressetteActivity;
import com.zalbevio.tressette.main.DialogHelper;
import com.zalbevio.tressette.main.multiplayer.NetworkUtils;
import com.zalbevio.tressettegratis.R;

public final class MenuDispatcher {

    /**
     * Items 1 to 5 are routed; any other item, or a subitem that no branch below tests, does
     * nothing. Item 5 is checked first and finishes the activity at once.
     */
    public static void dispatch(MenuActivity activity, int item, int subitem) {
        if (item == 5) {
            activity.finish();
            return;
        }

        if (item == 1) {
            if (subitem == 1) {
                MenuActivity.onlineGame = false;
                MenuActivity.onlineBotGame = false;
                // Both static online flags are cleared before the game activity starts; request
                // code 0 sends its result back to this activity's onActivityResult.
                activity.startActivityForResult(new Intent(activity, TressetteActivity.class), 0);
            } else if (subitem == 2) {
                // Once signed in or signing in, a network game starts only when a network is
                // available. Otherwise the activity signs in first.
                if (activity.isSignedIn() || activity.isSigningIn()) {
                    if (NetworkUtils.isNetworkAvailable(activity))
                        startGame(activity, item, subitem);
                    else
                        DialogHelper.showEnableNetworkDialog(activity);
                } else {
                    MenuActivity.resetStateC();
                    if (!activity.getApiClient().d()) {
                        activity.beginUserSignIn();
                    } else
                        MenuActivity.resetStateC();
                }
            }

        } else if (item == 2) {

            // Subitem 2 opens network statistics ("rete" true) only while signed in, that is
            // connected and no longer connecting. Every other case starts a game.
            if (activity.isSignedIn() && !activity.isSigningIn() && subitem == 2) {
                Intent intent = new Intent(activity, StatisticheActivity3.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("rete", true);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            } else {
                // Item 2 with any subitem except 2, or subitem 2 while signed out or still signing
                // in, goes to startGame; past the warning and name checks, subitem 1 leads to
                // showDialog(8) and any other subitem to showDialog(11).
                startGame(activity, item, subitem);
            }

        } else if (item == 4) {
            // Subitem 0 opens Settings and subitem 1 local statistics; other subitems do nothing.
            if (subitem == 0) {
                activity.startActivity(new Intent(activity, Settings.class));
            } else if (subitem == 1) {
                Intent intent = new Intent(activity, StatisticheActivity3.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("rete", false);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }

        } else if (item == 3) {

            // While signed in, subitem 2 logs out. Auto-login is switched off before the
            // disconnect.
            if (activity.isSignedIn() && !activity.isSigningIn() && subitem == 2) {
                MenuActivity.resetStateB();
                Settings.setAutoLogin(activity, false);
                activity.signOut();
            } else if (subitem == 0) {
                // Subitem 0 opens the name dialog; the others open local statistics ("rete" false).
                activity.showDialog(7);
            } else {
                Intent intent = new Intent(activity, StatisticheActivity3.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("rete", false);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
        }
    }

    /**
     * Shows the help dialog only on an "IT" locale, where its button continues through
     * StartDialogListener; on other locales the flag is set and saved with no dialog. Once the
     * flag is set, a null or empty player name re-enters dispatch with item 5, which finishes the
     * activity, and a named player gets a game dialog.
     */
    private static void startGame(final MenuActivity activity, int action, int choice) {
        if (!MenuActivity.warningShown && "IT".equals(activity.getString(R.string.locale))) {
            DialogBuilder builder = new DialogBuilder(activity);
            builder.title = "Modalita' di gioco";
            builder.message = "Per giocare una carta puoi:\n"
                    + "1) Eseguire un Tap (colpo) sulla carta \n"
                    + "2) Trascinare la carta.\n\n"
                    + "NOTA BENE: \n"
                    + "In caso di trascinamento è importante COME e non DOVE la carta viene lasciata.\n"
                    + "Il sistema controlla infatti l'ultimo movimento della carta quando il dito viene staccato dallo schermo.\n"
                    + "Se il movimento è VERSO il tavolo, la carta viene giocata, altrimenti, se il movimento è VERSO il giocatore, la carta NON viene giocata.";

            builder.setPositiveButton("OK, non mostrare piu'", new StartDialogListener(activity, action, choice));
            builder.create().show();
        } else {
            if (!MenuActivity.warningShown) {
                MenuActivity.warningShown = true;
                Settings.setWarningShown(activity);
                // Setting the flag first ends the recursion: for item 1 subitem 2 on a non-IT
                // locale, startGame sets the flag and calls dispatch, and the second startGame
                // reaches showDialog(11).
                dispatch(activity, action, choice);
            } else {
                if (MenuActivity.playerName == null || "".equals(MenuActivity.playerName)) {
                    dispatch(activity, 5, choice);
                } else {
                    if (choice == 1) {
                        activity.showDialog(8);
                    } else
                        activity.showDialog(11);
                }
            }
        }
    }
}
