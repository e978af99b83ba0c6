/*
 * Forwards a String input to one of two AccountsFragment date handlers, picked by mode, and
 * returns whatever that handler returns.
 */
package rs.example.goldan99.fragments;

import java.util.function.Function;

public final class AccountsFunction implements Function {
    public final int mode;
    public final AccountsFragment fragment;

    public AccountsFunction(AccountsFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final Object apply(Object result) {
        switch (mode) {
            case 0:
                return AccountsFragment.onToDateSelected(fragment, (String) result);
            // Every mode other than 0 goes to the from-date handler; a non-String input throws
            // ClassCastException at the cast.
            default:
                return AccountsFragment.onFromDateSelected(fragment, (String) result);
        }
    }
}
