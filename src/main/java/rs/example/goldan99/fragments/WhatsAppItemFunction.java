/*
 * Passes an incoming item, with the stored fragment and two strings, to the item handler of the
 * payment request screen for mode 0 or the withdraw screen for any other mode, returning its
 * result.
 */
package rs.example.goldan99.fragments;

import androidx.fragment.app.Fragment;

import java.util.function.Function;
import rs.example.goldan99.dataclasses.WhatsApp1Item;

public final class WhatsAppItemFunction implements Function {
    public final int mode;
    public final Fragment fragment;
    public final String firstValue;
    public final String secondValue;

    public WhatsAppItemFunction(Fragment fragment, String firstValue, String secondValue, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }

    @Override
    public final Object apply(Object result) {
        // Both the fragment and the input must fit the mode's types, the input being the item type
        // both handlers take, or a ClassCastException is thrown.
        switch (mode) {
            case 0:
                return PaymentRequestFragment.onWhatsAppItem((PaymentRequestFragment) fragment, firstValue, secondValue, (WhatsApp1Item) result);
            default:
                return WithDrawPlayWinFragment.onWhatsAppItemReceived((WithDrawPlayWinFragment) fragment, firstValue, secondValue, (WhatsApp1Item) result);
        }
    }
}
