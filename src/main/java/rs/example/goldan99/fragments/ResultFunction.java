/*
 * Returns the result of one of two ResultFragment date handlers chosen by mode; the expected input
 * type changes with the mode.
 */
package rs.example.goldan99.fragments;

import java.util.function.Function;

public final class ResultFunction implements Function {
    public final int mode;
    public final ResultFragment fragment;

    public ResultFunction(ResultFragment resultFragment, int mode) {
        this.mode = mode;
        this.fragment = resultFragment;
    }

    @Override
    public final Object apply(Object result) {
        switch (mode) {
            case 0:
                return ResultFragment.applySelectedDate(fragment, (String) result);
            // Modes other than 0 need a Long, mode 0 a String; the wrong type throws
            // ClassCastException.
            default:
                return ResultFragment.applyPickedDate(fragment, (Long) result);
        }
    }
}
