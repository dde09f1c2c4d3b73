package com.zalbevio.tressette.main;

import android.app.Activity;

import com.zalbevio.tressettegratis.R;

public final class DialogHelper {
	/**
	 * Prende il messaggio di errore specificato e mostra l'equivalente
	 * dialog con stile unico. Permette di riconnettersi
	 * oppure di chiudere l'activity.
	 * 
	 * @param anchor  activity associata al dialog
	 * @param board       TableView corrente del gioco
	 * @param error   titolo dialog
	 * @param trouble messaggio dialog
	 */
	public static StyledDialog showReconnectDialog(final Activity anchor,
			final TableView board, final String error,
			final String trouble) {
		final StyledDialog dialog;
		final DialogBuilder alert = new DialogBuilder(
				anchor);
		alert.title = error;
		alert.message = trouble;
		// Reconnect retries through ReconnectClickListener, while No only finishes the activity.
		alert.setPositiveButton(anchor.getString(R.string.msg_reconnect),
				new ReconnectClickListener(board, anchor));
		alert.setNegativeButton(R.string.msg_no, new NoClickListener(anchor));
		// Cancelable, so back cancels the dialog and CancelListener moves the game to ESCI.
		alert.cancelable = true;
		dialog = alert.create();
		dialog.setOnCancelListener(new CancelListener(board));
		return dialog;
	}
	
    /**
     * Crea e restituisce un dialog modale stilizzato con solo bottone "OK".
     * 
	 * @param context   activity associata al dialog
	 * @param title   titolo dialog
	 * @param message messaggio dialog
     * @return Dialog Dialog stilizzato.
     */
    public static StyledDialog showMessageDialog(final Activity context,
			final String title, final String message) {
		final StyledDialog dialog;
		final DialogBuilder alert = new DialogBuilder(context);
		alert.title = title;
		alert.message = message;
		// The single button finishes the activity with RESULT_OK. Since the dialog is not
		// cancelable, that button is the only way out.
		alert.setPositiveButton("OK", new FinishClickListener2(context));
		alert.cancelable = false;
		dialog = alert.create();

		return dialog;
	}

	public static void showEnableNetworkDialog(final Activity activity) {
		final String error;
		final String trouble;

		error = activity.getString(R.string.msg_attenzione);
		trouble = activity.getString(R.string.msg_enable_network);

		// The dialog is shown at once, and the caller gets no reference to it.
		showMessageDialog(activity, error, trouble)
				.show();
	}
}
