/*
 * Hands a String to CancelFragment, to the draw-time handler for mode 0 or the remaining-time
 * handler otherwise, and returns its result.
 */
package rs.example.goldan99.fragments;

import java.util.function.Function;

public final class CancelFunction implements Function {
    public final int mode;
    public final CancelFragment fragment;

    public CancelFunction(CancelFragment cancelFragment, int mode) {
        this.mode = mode;
        this.fragment = cancelFragment;
    }

    @Override
    public final Object apply(Object result) {
        // A non-String input fails here with ClassCastException.
        switch (mode) {
            case 0:
                return CancelFragment.onDrawTimeReceived(fragment, (String) result);
            default:
                return CancelFragment.onRemainingTimeChanged(fragment, (String) result);
        }
    }
}
