/*
 * Dialog item listener that passes the stored list, fragment and two strings, with the dialog and
 * clicked index, to the send handler of the payment request screen for mode 0 or the withdraw
 * screen for any other mode.
 */
package rs.example.goldan99.fragments;

import android.content.DialogInterface;

import androidx.fragment.app.Fragment;

import java.util.List;

public final class TwoTextDialogListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final List list;
    public final Fragment fragment;
    public final String firstValue;
    public final String secondValue;

    public TwoTextDialogListener(List list, Fragment fragment, String firstValue, String secondValue, int mode) {
        this.mode = mode;
        this.list = list;
        this.fragment = fragment;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The fragment must match the mode's screen type or the cast throws ClassCastException;
        // the two strings are passed in the order stored.
        switch (mode) {
            case 0:
                PaymentRequestFragment.sendToSelectedApp(list, (PaymentRequestFragment) fragment, firstValue, secondValue, dialogInterface, i);
                return;
            default:
                WithDrawPlayWinFragment.sendToSelectedApp(list, (WithDrawPlayWinFragment) fragment, firstValue, secondValue, dialogInterface, i);
        }
    }
}
