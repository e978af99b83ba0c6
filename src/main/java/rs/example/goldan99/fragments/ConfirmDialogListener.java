/*
 * Passes the stored list, text and fragment, with the dialog and clicked index, to the app-chosen
 * handler of the payment request screen for mode 0 or the withdraw screen otherwise.
 */
package rs.example.goldan99.fragments;

import android.content.DialogInterface;

import androidx.fragment.app.Fragment;

import java.util.List;

public final class ConfirmDialogListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final List list;
    public final String text;
    public final Fragment fragment;

    public ConfirmDialogListener(List list, String text, Fragment fragment, int mode) {
        this.mode = mode;
        this.list = list;
        this.text = text;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The fragment must be the type the mode expects or the cast throws ClassCastException.
        switch (mode) {
            case 0:
                PaymentRequestFragment.onWhatsAppAppChosen(list, text, (PaymentRequestFragment) fragment, dialogInterface, i);
                return;
            default:
                WithDrawPlayWinFragment.onWhatsAppLinkAppChosen(list, text, (WithDrawPlayWinFragment) fragment, dialogInterface, i);
        }
    }
}
