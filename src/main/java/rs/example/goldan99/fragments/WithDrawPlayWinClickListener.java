/*
 * Routes a click to WithDrawPlayWinFragment's withdraw handler for mode 0 or its close handler for
 * any other mode, passing the fragment and the clicked view.
 */
package rs.example.goldan99.fragments;

import android.view.View;

public final class WithDrawPlayWinClickListener implements View.OnClickListener {
    public final int mode;
    public final WithDrawPlayWinFragment fragment;

    public WithDrawPlayWinClickListener(WithDrawPlayWinFragment withDrawPlayWinFragment, int mode) {
        this.mode = mode;
        this.fragment = withDrawPlayWinFragment;
    }

    @Override
    public final void onClick(View result) {
        switch (mode) {
            case 0:
                WithDrawPlayWinFragment.onWithdrawButtonClicked(fragment, result);
                return;
            default:
                WithDrawPlayWinFragment.onCloseButtonClicked(fragment, result);
        }
    }
}
