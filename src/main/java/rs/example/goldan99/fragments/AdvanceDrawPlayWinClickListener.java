/*
 * Routes a click to one of three static AdvanceDrawPlayWinFragment handlers by mode, passing the
 * fragment and clicked view; the numbering does not match AdvanceDrawClickListener, where 0 is
 * okay rather than select-all.
 */
package rs.example.goldan99.fragments;

import android.view.View;

public final class AdvanceDrawPlayWinClickListener implements View.OnClickListener {
    public final int mode;
    public final AdvanceDrawPlayWinFragment fragment;

    public AdvanceDrawPlayWinClickListener( AdvanceDrawPlayWinFragment advanceDrawPlayWinFragment, int mode) {
        this.mode = mode;
        this.fragment = advanceDrawPlayWinFragment;
    }

    @Override
    public final void onClick(View result) {
        switch (mode) {
            case 0:
                AdvanceDrawPlayWinFragment.onSelectAllClicked(fragment, result);
                return;
            case 1:
                AdvanceDrawPlayWinFragment.onOkayClicked(fragment, result);
                return;
            // Mode 2 and any unknown mode close.
            default:
                AdvanceDrawPlayWinFragment.onCloseClicked(fragment, result);
        }
    }
}
