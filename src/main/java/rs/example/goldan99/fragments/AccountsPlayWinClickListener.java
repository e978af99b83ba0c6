/*
 * Routes a click to one of four static AccountsPlayWinFragment handlers chosen by the stored mode,
 * passing the fragment and the clicked view; the mode order differs from AccountsClickListener,
 * where 0 means from-date.
 */
package rs.example.goldan99.fragments;

import android.view.View;

public final class AccountsPlayWinClickListener implements View.OnClickListener {
    public final int mode;
    public final AccountsPlayWinFragment fragment;

    public AccountsPlayWinClickListener(AccountsPlayWinFragment accountsPlayWinFragment, int mode) {
        this.mode = mode;
        this.fragment = accountsPlayWinFragment;
    }

    @Override
    public final void onClick(View result) {
        switch (mode) {
            case 0:
                AccountsPlayWinFragment.onCloseClick(fragment, result);
                return;
            case 1:
                AccountsPlayWinFragment.onSearchClick(fragment, result);
                return;
            case 2:
                AccountsPlayWinFragment.onFromDateClick(fragment, result);
                return;
            // Mode 3 and any unknown mode go to the to-date handler.
            default:
                AccountsPlayWinFragment.onToDateClick(fragment, result);
        }
    }
}
