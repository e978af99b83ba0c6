/*
 * Casts the stored target and the input to the types the mode's handler expects, then returns that
 * handler's result; one class serves five unrelated callbacks.
 */
package rs.example.goldan99.fragments;

import java.util.List;

import java.util.function.Function;

public final class FragmentDispatchFunction implements Function {
    public final int mode;
    public final Object target;

    public FragmentDispatchFunction(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final Object apply(Object result) {
        // Unlike most siblings the constructor takes mode first. Mode 0 needs a List target and a
        // TicketEntry3d input; the rest take a String; a mismatch throws ClassCastException.
        switch (mode) {
            case 0:
                return HistoryFragmentAdapter.addTicketEntry((List) target, (HistoryFragmentAdapter.TicketEntry3d) result);
            case 1:
                return HistoryFragment.setSelectedDate((HistoryFragment) target, (String) result);
            case 2:
                return HistoryPlayWinFragment.onDateChosen((HistoryPlayWinFragment) target, (String) result);
            case 3:
                return HistoryPlayWinFragmentAdapter.showTicketDialog((HistoryPlayWinFragmentAdapter) target, (String) result);
            default:
                return PaymentPlayWinFragment.applySelectedDate((PaymentPlayWinFragment) target, (String) result);
        }
    }
}
