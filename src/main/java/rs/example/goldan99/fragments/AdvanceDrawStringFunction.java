/*
 * Feeds a String into one of three AdvanceDrawFragment handlers chosen by mode and returns the
 * handler's result, so one class serves the server draw time, next draw time and remaining-time
 * callbacks.
 */
package rs.example.goldan99.fragments;

import java.util.function.Function;

public final class AdvanceDrawStringFunction implements Function {
    public final int mode;
    public final AdvanceDrawFragment fragment;

    public AdvanceDrawStringFunction(AdvanceDrawFragment advanceDrawFragment, int mode) {
        this.mode = mode;
        this.fragment = advanceDrawFragment;
    }

    @Override
    public final Object apply(Object result) {
        switch (mode) {
            case 0:
                return AdvanceDrawFragment.applyServerDrawTime(fragment, (String) result);
            case 1:
                return AdvanceDrawFragment.applyNextDrawTime(fragment, (String) result);
            // Mode 2 and beyond show the remaining-time text.
            default:
                return AdvanceDrawFragment.showRemainingTimeText(fragment, (String) result);
        }
    }
}
