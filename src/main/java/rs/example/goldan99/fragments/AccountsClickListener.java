/*
 * Routes a click to one of four static AccountsFragment handlers chosen by the mode fixed at
 * construction, passing the stored fragment and the clicked view.
 */
package rs.example.goldan99.fragments;

import android.view.View;

public final class AccountsClickListener implements View.OnClickListener {
    public final int mode;
    public final AccountsFragment fragment;

    public AccountsClickListener(AccountsFragment accountsFragment, int mode) {
        this.mode = mode;
        this.fragment = accountsFragment;
    }

    @Override
    public final void onClick(View result) {
        switch (mode) {
            case 0:
                AccountsFragment.onFromDateClicked(fragment, result);
                return;
            case 1:
                AccountsFragment.onToDateClicked(fragment, result);
                return;
            case 2:
                AccountsFragment.onCloseClicked(fragment, result);
                return;
            // Mode 3 and any value outside 0 to 2 land here, so an unexpected mode runs the search
            // handler rather than failing.
            default:
                AccountsFragment.onSearchClicked(fragment, result);
                return;
        }
    }
}
