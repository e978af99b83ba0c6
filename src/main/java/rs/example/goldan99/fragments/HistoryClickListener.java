/*
 * Sends a click to one of three HistoryFragment handlers, picked by the action code stored when
 * the listener is built, passing along the fragment and the view.
 */
package rs.example.goldan99.fragments;

import android.view.View;

public final class HistoryClickListener implements View.OnClickListener {
    public final int action;
    public final HistoryFragment fragment;

    public HistoryClickListener(HistoryFragment historyFragment, int action) {
        this.action = action;
        this.fragment = historyFragment;
    }

    @Override
    public final void onClick(View view) {
        // 0 closes and 1 searches; 2 and every other value go to the from-date handler.
        switch (this.action) {
            case 0:
                HistoryFragment.onCloseButtonClick(this.fragment, view);
                return;
            case 1:
                HistoryFragment.onSearchButtonClick(this.fragment, view);
                return;
            default:
                HistoryFragment.onFromDateClick(this.fragment, view);
                return;
        }
    }
}
