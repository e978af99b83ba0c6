/*
 * Routes a click to the PaymentRequestFragment close handler for mode 0 or to the add-payment
 * handler for any other mode, passing the fragment and the clicked view.
 */
package rs.example.goldan99.fragments;

import android.view.View;

public final class PaymentRequestClickListener implements View.OnClickListener {
    public final int mode;
    public final PaymentRequestFragment fragment;

    public PaymentRequestClickListener(PaymentRequestFragment paymentRequestFragment, int mode) {
        this.mode = mode;
        this.fragment = paymentRequestFragment;
    }

    @Override
    public final void onClick(View result) {
        switch (mode) {
            case 0:
                PaymentRequestFragment.onCloseClick(fragment, result);
                return;
            default:
                PaymentRequestFragment.onAddPaymentClick(fragment, result);
        }
    }
}
