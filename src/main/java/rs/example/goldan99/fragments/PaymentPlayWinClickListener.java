/*
 * Routes a click to one of three static PaymentPlayWinFragment handlers chosen by mode: 0 goes to
 * the date picker handler, 1 closes, and 2 or any unknown mode searches.
 */
package rs.example.goldan99.fragments;

import android.view.View;

public final class PaymentPlayWinClickListener implements View.OnClickListener {
    public final int mode;
    public final PaymentPlayWinFragment fragment;

    public PaymentPlayWinClickListener(PaymentPlayWinFragment paymentPlayWinFragment, int mode) {
        this.mode = mode;
        this.fragment = paymentPlayWinFragment;
    }

    @Override
    public final void onClick(View result) {
        // Each handler receives the stored fragment and the clicked view.
        switch (mode) {
            case 0:
                PaymentPlayWinFragment.onDatePickerClicked(fragment, result);
                return;
            case 1:
                PaymentPlayWinFragment.onCloseClicked(fragment, result);
                return;
            default:
                PaymentPlayWinFragment.onSearchClicked(fragment, result);
        }
    }
}
