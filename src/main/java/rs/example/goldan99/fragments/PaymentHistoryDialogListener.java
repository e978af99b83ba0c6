/*
 * Dialog button listener holding only a mode; mode 0 dismisses via the error-dialog handler and
 * any other mode via the success-dialog handler, each getting the dialog and the clicked button
 * index.
 */
package rs.example.goldan99.fragments;

import android.content.DialogInterface;

public final class PaymentHistoryDialogListener implements DialogInterface.OnClickListener {
    public final int mode;

    public PaymentHistoryDialogListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (mode) {
            case 0:
                PaymentHistoryFragmentAdapter.dismissErrorDialog(dialogInterface, i);
                return;
            default:
                PaymentHistoryFragmentAdapter.dismissSuccessDialog(dialogInterface, i);
        }
    }
}
