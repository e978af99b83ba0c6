/*
 * Passes a String input to AccountsPlayWinFragment's from-date or to-date picker setter, chosen by
 * mode, and returns that setter's result.
 */
package rs.example.goldan99.fragments;

import java.util.function.Function;

public final class AccountsPlayWinFunction implements Function {
    public final int mode;
    public final AccountsPlayWinFragment fragment;

    public AccountsPlayWinFunction(AccountsPlayWinFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final Object apply(Object result) {
        switch (mode) {
            case 0:
                return AccountsPlayWinFragment.setFromDateFromPicker(fragment, (String) result);
            // The order is the reverse of AccountsFunction: here mode 0 is from-date and every
            // other mode is to-date.
            default:
                return AccountsPlayWinFragment.setToDateFromPicker(fragment, (String) result);
        }
    }
}
