/*
 * Passes an input to one of four ResultPlayWinFragment handlers chosen by mode and returns its
 * result; the input type depends on the mode.
 */
package rs.example.goldan99.fragments;

import java.util.function.Function;

public final class ResultPlayWinFunction implements Function {
    public final int mode;
    public final ResultPlayWinFragment fragment;

    public ResultPlayWinFunction(ResultPlayWinFragment resultPlayWinFragment, int mode) {
        this.mode = mode;
        this.fragment = resultPlayWinFragment;
    }

    @Override
    public final Object apply(Object result) {
        switch (mode) {
            case 0:
                return ResultPlayWinFragment.handleDrawTimeUpdate(fragment, (String) result);
            case 1:
                return ResultPlayWinFragment.showRemainingTime(fragment, (String) result);
            // Mode 2 alone expects a Long; modes 0, 1, 3 and any unknown mode expect a String, and
            // the wrong type throws ClassCastException.
            case 2:
                return ResultPlayWinFragment.applyFromDateMillis(fragment, (Long) result);
            default:
                return ResultPlayWinFragment.applySelectedDate(fragment, (String) result);
        }
    }
}
