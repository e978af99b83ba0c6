/*
 * Takes a Long and passes it, along with the wrapped Function, to one of nine static handlers on
 * the date-picking screens chosen by mode, returning that handler's result.
 */
package rs.example.goldan99.fragments;

import java.util.function.Function;

public final class FragmentLongFunction implements Function {
    public final int mode;
    public final Function function;

    public FragmentLongFunction(Function holderFunction, int mode) {
        this.mode = mode;
        this.function = holderFunction;
    }

    @Override
    public final Object apply(Object result) {
        // A non-Long input throws ClassCastException at the cast, whichever mode is set.
        switch (mode) {
            case 0:
                return AccountsFragment.onDateMillisSelected(function, (Long) result);
            case 1:
                return AccountsPlayWinFragment.convertMillisToDate(function, (Long) result);
            case 2:
                return ChartPlayWinFragment.onDateMillisSelected(function, (Long) result);
            case 3:
                return HistoryFragment.onDateMillisPicked(function, (Long) result);
            case 4:
                return HistoryPlayWinFragment.pickDate(function, (Long) result);
            case 5:
                return PaymentPlayWinFragment.convertMillisToDate(function, (Long) result);
            case 6:
                return ResultFragment.forwardPickedDate(function, (Long) result);
            case 7:
                return ResultPlayWinFragment.dispatchPickedDate(function, (Long) result);
            // Mode 8 and any value outside 0 to 7 go to the withdraw screen; modes 0 to 7 map
            // one-to-one onto the screens above.
            default:
                return WithDrawPlayWinFragment.onDateMillisPicked(function, (Long) result);
        }
    }
}
