/*
 * Routes a click to one of three instance methods on the stored HistoryPlayWinFragment chosen by
 * mode, passing the clicked view; there is no to-date mode.
 */
package rs.example.goldan99.fragments;

import android.view.View;

public final class HistoryPlayWinClickListener implements View.OnClickListener {
    public final int mode;
    public final HistoryPlayWinFragment fragment;

    public HistoryPlayWinClickListener(HistoryPlayWinFragment historyPlayWinFragment, int mode) {
        this.mode = mode;
        this.fragment = historyPlayWinFragment;
    }

    @Override
    public final void onClick(View result) {
        switch (mode) {
            case 0:
                fragment.onFromDateClicked(result);
                return;
            case 1:
                fragment.onCloseClicked(result);
                return;
            // Mode 2 and any unknown mode search.
            default:
                fragment.onSearchClicked(result);
                return;
        }
    }
}
