/*
 * Runnable that asks the payment request screen for mode 0, or the withdraw screen for any other
 * mode, to dismiss the stored AlertDialog if it is showing.
 */
package rs.example.goldan99.fragments;

import android.app.AlertDialog;

public final class DialogRunnable  implements Runnable{
    public final int mode;
    public final AlertDialog dialog;

    public DialogRunnable(AlertDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                PaymentRequestFragment.dismissIfShowing(dialog);
                return;
            default:
                WithDrawPlayWinFragment.dismissDialogIfShowing(dialog);
        }
    }
}
