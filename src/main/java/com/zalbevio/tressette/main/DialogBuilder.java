/*
 * Collects a title, a message, button texts and listeners; create() then inflates the my_dialog
 * layout into a StyledDialog and fills it in. Setters that take a resource id resolve the text
 * through the context when called and return the builder for chaining; title, message, cancelable
 * and keyListener can also be assigned directly. Button clicks go through PositiveClickListener
 * and NegativeClickListener, which read this builder's listener fields at click time. So
 * reassigning a listener after create() changes what an already wired button does.
 */
package com.zalbevio.tressette.main;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbevio.tressettegratis.R;

/**
 * Builder fluente per {@link StyledDialog}, basato sul layout "my_dialog".
 */
public final class DialogBuilder {

    private final Context context;

    public String title ;
    public String message;
    String negativeText;
    private String positiveText ;
    DialogInterface.OnClickListener positiveListener;
    DialogInterface.OnClickListener negativeListener;
    public boolean cancelable;
    public DialogInterface.OnKeyListener keyListener;
    private boolean showCheckBox;
    private View customView;

    public DialogBuilder(final Context context) {
        super();
        this.context = context;
    }

    /** Crea il dialog stilizzato con layout "my_dialog". */
    public StyledDialog create() {
        final LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final StyledDialog dialog = new StyledDialog(context);
        final View dialogView = layoutInflater.inflate(R.layout.my_dialog, null);
        dialog.addContentView(dialogView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ((TextView) dialogView.findViewById(R.id.title)).setText(title);

        // Bottone positivo
        if (positiveText != null) {
            ((Button) dialogView.findViewById(R.id.positiveButton)).setText(positiveText);
            // A button with text but no listener stays visible but gets no click handler here.
            if (positiveListener != null) {
                ((Button) dialogView.findViewById(R.id.positiveButton))
                        .setOnClickListener(new PositiveClickListener(this, dialog));
            }
        } else {
            // With no text the button is GONE, so it takes no space in the layout.
            dialogView.findViewById(R.id.positiveButton).setVisibility(View.GONE);
        }

        // Bottone negativo
        if (negativeText != null) {
            ((Button) dialogView.findViewById(R.id.negativeButton)).setText(negativeText);
            if (negativeListener != null) {
                ((Button) dialogView.findViewById(R.id.negativeButton))
                        .setOnClickListener(new NegativeClickListener(this, dialog));
            }
        } else {
            dialogView.findViewById(R.id.negativeButton).setVisibility(View.GONE);
        }

        // Corpo: messaggio testuale oppure content view custom
        if (message != null) {
            ((TextView) dialogView.findViewById(R.id.message)).setText(message);
        } else if (customView != null) {
            ((LinearLayout) dialogView.findViewById(R.id.content)).removeAllViews();
            ((LinearLayout) dialogView.findViewById(R.id.content)).addView(customView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        // Checkbox nascosta se non richiesta
        if (!showCheckBox) {
            ((CheckBox) dialogView.findViewById(R.id.checkbox)).setVisibility(View.INVISIBLE);
        }

        // Cancelable and the key listener are applied last, on the final dialog. A null
        // keyListener leaves the dialog without one.
        dialog.setContentView(dialogView);
        dialog.setCancelable(cancelable);
        dialog.setOnKeyListener(keyListener);
        return dialog;
    }

    /** Imposta il messaggio. */
    public DialogBuilder setMessage(final int msg) {
        // The resource must be plain text: getText returns a CharSequence, and a styled one fails
        // this String cast with ClassCastException.
        this.message = (String) context.getText(msg);
        return this;
    }

    /** Imposta il bottone positivo. */
    public DialogBuilder setPositiveButton(final int textId, final DialogInterface.OnClickListener listener) {
        // Overwrites any earlier positive text and listener together. A null listener leaves the
        // button visible but inert.
        this.positiveText = (String) context.getText(textId);
        this.positiveListener = listener;
        return this;
    }

    /** Imposta il bottone positivo. */
    public DialogBuilder setPositiveButton(final String text, final DialogInterface.OnClickListener listener) {
        // Passing null text here hides the positive button in create().
        this.positiveText = text;
        this.positiveListener = listener;
        return this;
    }

    /** Imposta il titolo del dialog. */
    public DialogBuilder setTitle(final int titleId) {
        // The same plain-text rule as setMessage applies to the title resource.
        this.title = (String) context.getText(titleId);
        return this;
    }

    /** Imposta il bottone negativo. */
    public DialogBuilder setNegativeButton(final int textId, final DialogInterface.OnClickListener listener) {
        // Negative counterpart of setPositiveButton. Text and listener are replaced together, and
        // the text must be a plain string resource.
        this.negativeText = (String) context.getText(textId);
        this.negativeListener = listener;
        return this;
    }

}
