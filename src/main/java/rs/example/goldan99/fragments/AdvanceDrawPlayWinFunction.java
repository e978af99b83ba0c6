package rs.example.goldan99.fragments;

import java.util.function.Function;

/**
 * String callback for AdvanceDrawPlayWinFragment. Mode 0 handles the current draw time, mode 1 the
 * next draw time, and any other mode the remaining time.
 */
public final class AdvanceDrawPlayWinFunction implements Function {
    public final int mode;
    public final AdvanceDrawPlayWinFragment fragment;

    public AdvanceDrawPlayWinFunction(AdvanceDrawPlayWinFragment advanceDrawPlayWinFragment, int mode) {
        this.mode = mode;
        this.fragment = advanceDrawPlayWinFragment;
    }

    @Override
    public final Object apply(Object result) {
        switch (mode) {
            case 0:
                return AdvanceDrawPlayWinFragment.onCurrentDrawTimeChanged(fragment, (String) result);
            case 1:
                return AdvanceDrawPlayWinFragment.onNextDrawTimeChanged(fragment, (String) result);
            default:
                return AdvanceDrawPlayWinFragment.onRemainingTimeChanged(fragment, (String) result);
        }
    }
}
